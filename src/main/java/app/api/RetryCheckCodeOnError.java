package app.api;

import app.network.DomainManager;

import com.melverio.model.CheckCodeResponse;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

// Retries checkCode on the next domain
public final class RetryCheckCodeOnError implements Function<Throwable, SingleSource<CheckCodeResponse>> {
    public final AuthRepository repository;
    public final int attempt;
    public final String phone, otp, hash, token;

    public RetryCheckCodeOnError(AuthRepository repository, int attempt, String domain, String phone, String otp, String hash, String token) {
        this.repository = repository;
        this.attempt = attempt;
        this.phone = phone; this.otp = otp; this.hash = hash; this.token = token;
    }

    @Override
    public SingleSource<CheckCodeResponse> apply(Throwable throwable) throws Exception {
        throwable.getMessage();
        boolean shouldSwitchDomain = false;

        // 1. Errors the domain manager treats as retryable
        if (DomainManager.isRetryableError(throwable)) {
            shouldSwitchDomain = true;
        }
        // 2. Specific server errors returned as HTTP responses
        else if (throwable instanceof retrofit2.HttpException) {
            retrofit2.HttpException httpEx = (retrofit2.HttpException) throwable;
            int code = httpEx.code();

            // Gateway errors (502, 503, 504) and CDN errors (52x, 530) are retried on a different domain.
            if (code == 502 || code == 503 || code == 504 ||
                    code == 521 || code == 522 || code == 523 || code == 525 || code == 526 || code == 530) {
                shouldSwitchDomain = true;
            }

            // Authentication failures (401, 403) fail immediately without switching domains.
            if (code == 401 || code == 403) {
                return Single.error(throwable);
            }
        }

        // 3. Perform the switch if needed
        if (shouldSwitchDomain && (attempt + 1) < repository.serverPool.getDomainCount()) {
            int nextAttempt = attempt + 1;

            // Recursively call checkCode2 with the new attempt number
            return repository.checkCode2(phone, otp, hash, token, nextAttempt);
        }

        return Single.error(throwable);
    }
}
