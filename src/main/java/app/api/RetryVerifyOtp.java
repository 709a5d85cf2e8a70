package app.api;

import app.network.DomainManager;

import com.melverio.model.VerifyOtpResponse;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

// Retry logic for verifyOtp
public final class RetryVerifyOtp implements Function<Throwable, SingleSource<VerifyOtpResponse>> {
    public final AuthRepository repository;
    public final int attempt;
    public final String phone, otp, hash;

    public RetryVerifyOtp(AuthRepository repository, int attempt, String phone, String otp, String hash) {
        this.repository = repository;
        this.attempt = attempt;
        this.phone = phone; this.otp = otp; this.hash = hash;
    }

    @Override
    public SingleSource<VerifyOtpResponse> apply(Throwable throwable) throws Exception {
        throwable.getMessage();
        if (DomainManager.isRetryableError(throwable) && (attempt + 1) < repository.serverPool.getDomainCount()) {
            return repository.verifyOtp2(phone, otp, hash, attempt + 1);
        }
        return Single.error(throwable);
    }
}
