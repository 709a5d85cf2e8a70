package com.melverio;

import android.os.Handler;

import java.io.File;

/** Comprueba el acceso al almacenamiento externo creando y borrando un archivo de prueba. */
public final class StoragePermissionCheck implements Runnable {

    public final MainActivity activity;

    public StoragePermissionCheck(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A los 100 ms, crea y borra un archivo de prueba en el primer directorio externo
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    File[] dir = StoragePermissionCheck.this.activity.getExternalFilesDirs(null);
                    // getExternalFilesDirs may return an empty array; only the first directory is
                    // probed.
                    if (dir != null && dir.length > 0) {
                        File test = new File(dir[0], "test_permission.txt");
                        // If the file already exists, createNewFile returns false but the delete
                        // still runs. Failures are caught and ignored.
                        test.createNewFile();
                        test.delete();
                    }
                } catch (Exception e2) {
                    e2.getMessage();
                }
            }
        }, 100);
    }
}
