/*
 * Passes the settings screen's reads and writes through to the AppRepository from
 * getInstance(context). The flags, password, language, days, phone number, cache and code calls
 * are plain synchronous forwards. savePassword and saveRegisterInfo return the repository's
 * Singles without adding subscribeOn, so the subscriber decides the thread.
 */
package com.melverio.data.observable;

import android.content.Context;

import com.melverio.AppRepository;
import com.melverio.model.RegisterModel;
import com.melverio.model.SavePassword;

import io.reactivex.Single;

public class SettingsViewModel {
    private AppRepository repo;

    public SettingsViewModel(Context context) {
        this.repo = AppRepository.getInstance(context);
    }

    public void setHideContent(boolean hideContent) {repo.setHideContent(hideContent);}

    public boolean getHideContent() {return repo.getHideContent();}

    public void setAutoIntro(boolean autoIntro) {repo.setAutoIntro(autoIntro);}

    public boolean getAutoIntro() {return repo.getAutoIntro();}

    public String getPassword() { return repo.getPassword(); }

    public void setPassword(String s) { repo.setPassword(s); }

    public String getLanguage() { return repo.getLanguage(); }

    /**
     * Returns the repository's getDaysLeft value as the string it already is; no parsing or
     * formatting happens here.
     */
    public String getDays() { return repo.getDaysLeft(); }

    public String getPhoneNumber() { return repo.getPhoneNumber(); }

    public void setLanguage(String language) { repo.setLanguage(language); }

    /**
     * The returned Single runs on whatever scheduler the repository or the subscriber sets.
     */
    public Single<SavePassword> savePassword(SavePassword savePassword) {return repo.savePassword(savePassword);}

    public Single<RegisterModel> saveRegisterInfo(RegisterModel registerModel) {return repo.saveRegisterInfo(registerModel);}

    public void clearCache() { repo.clearCache();}

    public void removeCode() { repo.removeActiveCode();}
}
