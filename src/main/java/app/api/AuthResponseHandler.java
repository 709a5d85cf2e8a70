package app.api;

import com.melverio.model.CheckCodeResponse;
import com.melverio.model.VerifyOtpResponse;


import io.reactivex.functions.Consumer;

// Saves the working domain after a successful checkCode (kind 0) or verifyOtp call
public final class AuthResponseHandler implements Consumer<Object> {
    public final int kind;
    public final AuthRepository repository;

    public AuthResponseHandler(AuthRepository repository, String domain, int kind) {
        this.kind = kind;
        this.repository = repository;
    }

    @Override
    public void accept(Object value) throws Exception {
        switch (kind) {
            case 0: {
                CheckCodeResponse response = (CheckCodeResponse) value;
                response.isStatus();
                response.getDays();
                response.getPhone();
                String.valueOf(response.getToken() != null ? Integer.valueOf(response.getToken().length()) : "null");
                repository.serverPool.saveWorkingDomain();
                return;
            }
            default: {
                VerifyOtpResponse response = (VerifyOtpResponse) value;
                response.isStatus();
                response.getMessage();
                response.getPhone();
                response.getDays();
                repository.serverPool.saveWorkingDomain();
                return;
            }
        }
    }
}
