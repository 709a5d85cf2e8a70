package app.api;

import app.network.DomainManager;

import io.reactivex.Single;

import okhttp3.ResponseBody;

// Retries onlineCheck on the next domain
public final class RetryOnlineCheck implements io.reactivex.functions.Function<Throwable, Single<ResponseBody>> {
    public final AuthRepository repository;
    public final int attempt;
    public final String phone, email, name, device, version, language, code, platform;

    public RetryOnlineCheck(AuthRepository repository, int attempt, String phone, String email, String name, String device,
                            String version, String language, String code, String platform) {
        this.repository = repository;
        this.attempt = attempt;
        this.phone = phone;
        this.email = email;
        this.name = name;
        this.device = device;
        this.version = version;
        this.language = language;
        this.code = code;
        this.platform = platform;
    }

    @Override
    public Single<ResponseBody> apply(Throwable throwable) throws Exception {
        if (DomainManager.isRetryableError(throwable)) {
            int nextAttempt = attempt + 1;
            if (nextAttempt < repository.serverPool.getDomainCount()) {
                // Try next domain
                return repository.onlineCheck(phone, email, name, device, version, language, code, platform, nextAttempt);
            }
        }
        return Single.error(throwable);
    }
}
