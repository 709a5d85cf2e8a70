package app.api;

import android.content.Context;

import app.handlers.AppRepository;
import app.handlers.MultiActionConsumer;
import app.network.ContentTypeInterceptor;
import app.network.DnsOverHttps;
import app.network.DomainManager;
import app.network.TrustAllManager;

import com.melverio.R;
import com.melverio.data.service.ApiCodeAuth;
import com.melverio.data.service.ApiService;
import com.melverio.model.CheckCodeResponse;
import com.melverio.model.SendOtpResponse;
import com.melverio.model.VerifyOtpResponse;

import io.reactivex.Single;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class AuthRepository {
    public AppRepository userAgentProvider;
    public final Context context;
    public final OkHttpClient httpClient;
    public final DomainManager serverPool;
    public final ApiService apiService;
    public final ApiCodeAuth apiCodeAuth;

    public AuthRepository(Context context) {
        this.context = context;
        OkHttpClient tempClient = null;
        try {
            tempClient = createHttpClient();
        } catch (KeyManagementException e) {
            // httpClient stays null
        }
        this.httpClient = tempClient;
        this.serverPool = new DomainManager(context);

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        Retrofit mainRetrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_link))
                .client(this.httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Retrofit authRetrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.auth_link))
                .client(this.httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        this.apiService = mainRetrofit.create(ApiService.class);
        this.apiCodeAuth = authRetrofit.create(ApiCodeAuth.class);
    }

    public final OkHttpClient createHttpClient() throws KeyManagementException {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);

        // Use the custom DNS resolver
        builder.dns(DnsOverHttps.getInstance());

        try {
            TrustAllManager socketFactory = new TrustAllManager();
            X509TrustManager trustManager = (X509TrustManager) socketFactory.trustManagers[0];
            if (trustManager != null) {
                builder.sslSocketFactory(socketFactory, trustManager);
            }
        } catch (KeyManagementException | NoSuchAlgorithmException | KeyStoreException e) {
            // Keep the default socket factory
        }

        builder.addInterceptor(new ContentTypeInterceptor(context));
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                if (userAgentProvider == null) {
                    userAgentProvider = AppRepository.getInstance(context);
                }

                Request newRequest = request.newBuilder()
                        .header("User-Agent", userAgentProvider.getDisplayName())
                        .build();

                return chain.proceed(newRequest);
            }
        });
        builder.addNetworkInterceptor(new AuthorizationInterceptor());

        builder.addInterceptor(new RetryInterceptor());

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Request and status lines only, so bodies with codes and tokens are not logged
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.addInterceptor(logging);

        return builder.build();
    }

    public final Single<CheckCodeResponse> checkCode2(String phone, String otp, String hash, String token, int attempt) {
        if (attempt >= serverPool.getDomainCount()) {
            return Single.error(new Exception("All authentication servers are unreachable. Please check your internet connection."));
        }
        String domain = serverPool.getDomain(attempt);

        serverPool.getDomainCount();

        ApiCodeAuth tempApi = createCodeAuthService(domain);
        Single<CheckCodeResponse> call = tempApi.checkCode(otp, phone, hash, token);

        return call
                .doOnSubscribe(new SubscribeHandler(this, domain, 0))
                .doOnSuccess(new AuthResponseHandler(this, domain, 0))
                .onErrorResumeNext(new RetryCheckCodeOnError(this, attempt, domain, phone, otp, hash, token));
    }

    public final ApiCodeAuth createCodeAuthService(String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(ApiCodeAuth.class);
    }

    public final Single<ResponseBody> onlineCheck(String phone, String email, String name,
                                                  String device, String version, String language,
                                                  String code, String platform, int attempt) {
        if (attempt >= serverPool.getDomainCount()) {
            return Single.error(new Exception("All authentication servers are unreachable."));
        }
        return createCodeAuthService(serverPool.getDomain(attempt))
                .onlineCheckV2(phone, email, name, device, version, language, code, platform)
                .doOnSuccess(new MultiActionConsumer(this, 7))
                .onErrorResumeNext(new RetryOnlineCheck(this, attempt, phone, email, name, device, version, language, code, platform));
    }

    public final Single<SendOtpResponse> sendOtp2(int attempt, String phone, String otp) {
        if (attempt >= this.serverPool.getDomainCount()) {
            return Single.error(new Exception("All authentication servers are unreachable."));
        }
        String domain = this.serverPool.getDomain(attempt);
        return createCodeAuthService(domain)
                .sendOtp(phone, otp)
                .doOnSubscribe(new SubscribeHandler(this, domain, 1))
                .doOnSuccess(new SendOtpHandler(this, 0, domain))
                .onErrorResumeNext(new RetrySendOtp(this, attempt, phone, otp));
    }

    public final Single<VerifyOtpResponse> verifyOtp2(String phone, String otp, String hash, int attempt) {
        if (attempt >= this.serverPool.getDomainCount()) {
            return Single.error(new Exception("All authentication servers are unreachable."));
        }
        String domain = this.serverPool.getDomain(attempt);
        return createCodeAuthService(domain)
                .verifyOtp(phone, otp, hash)
                .doOnSubscribe(new SubscribeHandler(this, domain, 1))
                .doOnSuccess(new AuthResponseHandler(this, domain, 1))
                .onErrorResumeNext(new RetryVerifyOtp(this, attempt, phone, otp, hash));
    }

}
