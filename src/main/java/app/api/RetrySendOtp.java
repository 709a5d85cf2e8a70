package app.api;

import app.network.DomainManager;

import com.melverio.model.SendOtpResponse;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

// Retry logic for sendOtp
public final class RetrySendOtp implements Function<Throwable, SingleSource<SendOtpResponse>> {
    public final AuthRepository repository;
    public final int attempt;
    public final String phone, otp;

    public RetrySendOtp(AuthRepository repository, int attempt, String phone, String otp) {
        this.repository = repository;
        this.attempt = attempt;
        this.phone = phone;
        this.otp = otp;
    }

    @Override
    public SingleSource<SendOtpResponse> apply(Throwable throwable) throws Exception {
        throwable.getMessage();
        if (DomainManager.isRetryableError(throwable) && (attempt + 1) < repository.serverPool.getDomainCount()) {
            return repository.sendOtp2(attempt + 1, phone, otp);
        }
        return Single.error(throwable);
    }
}
