/*
 * Owns the process-wide OkHttp client and Retrofit service, plus a registry of in-flight calls
 * grouped by tag. init must run before any request: it stores the context and base host, builds
 * the client with cache, timeouts and interceptors, then builds Retrofit on that client.
 * getNetRequestService returns null until then. A shared interceptor adds client headers when
 * online, lets the cache answer with stale data when offline, and rewrites response caching
 * headers.
 */
package com.brinetor.app.net;

import android.content.Context;

import com.brinetor.app.utils.AndroidDevice;
import com.brinetor.app.utils.AppLog;
import com.brinetor.app.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetController {
	
	private static NetController mInstance;
	
	public static final String RESPONSES_CACHE = "responses_cache";
	
	/**
	 * 10 * 1024 * 1024 = 10,485,760 bytes of on-disk response cache.
	 */
	public static final int FILE_CACHE_SIZE = 10 * 1024 * 1024;// 缓存空间大小 10M
	
	/**
	 * Seconds; also used as the write timeout.
	 */
	public static final int CONNECT_TIMEOUT = 10;
	
	public static final int READ_WRITE_TIMEOUT = 20;
	
	public static String HOST; // 请求地址
	
	private OkHttpClient mClient;
	
	private Retrofit mRetrofit;
	
	private NetRequestService mNetRequestService;
	
	private Context mContext;
	
	/** 执行中的任务 */
	private ConcurrentHashMap<Object, List<? extends Call>> mRunningTasks = new ConcurrentHashMap<Object, List<? extends Call>>();
	
	private final String CERTIFICATE = "<RSA_PRIVATE_KEY_PLACEHOLDER>";

	public static NetController getInstance() {
		if (mInstance == null) {
			mInstance = new NetController();
		}
		return mInstance;
	}
	
	public NetController() {
	}
	
	
	/*=============================初始化OKHTTP=====================================*/
	
	private void initOKHttpClient() {
		// Needs mContext, which init sets just before calling this.
		File cacheDirectory = new File(mContext.getCacheDir(), RESPONSES_CACHE);
		Cache cache = new Cache(cacheDirectory, FILE_CACHE_SIZE);
		
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		// 系统属性 gst.server（如 http://127.0.0.1:8080）设置时，所有请求改发到该地址（替身服务），路径和参数不变
		final HttpUrl server = HttpUrl.parse(System.getProperty("gst.server", ""));
		// HttpUrl.parse returns null for the empty default or a malformed value, so no redirect
		// interceptor is added then.
		if (server != null) {
			builder.addInterceptor(new Interceptor() {
				
				@Override
				public Response intercept(Interceptor.Chain chain) throws IOException {
					Request request = chain.request();
					HttpUrl url = request.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
					return chain.proceed(request.newBuilder().url(url).build());
				}
			});
		}
		// The rewrite interceptor is added twice: as an application interceptor it adjusts the
		// request before the cache sees it, and as a network interceptor it rewrites the server's
		// Cache-Control before the response is stored. The redirect interceptor was added first,
		// so it runs before both.
		mClient = builder.addInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR).addNetworkInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR).cache(cache)
		.retryOnConnectionFailure(true).connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
		.readTimeout(READ_WRITE_TIMEOUT, TimeUnit.SECONDS).writeTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS).build();
	}
	
	/**
	 * 根据给定的证书生成只信任这些证书的信任管理器
	 */
	private X509TrustManager trustManagerForCertificates(InputStream in) throws GeneralSecurityException {
		CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
		Collection<? extends Certificate> certificates = certificateFactory.generateCertificates(in);
		// A stream holding no certificates yields an empty collection and is rejected.
		if (certificates.isEmpty()) {
			throw new IllegalArgumentException("expected non-empty set of trusted certificates");
		}
		
		// 把证书放入密钥库中
		char[] password = "password".toCharArray();
		KeyStore keyStore = newEmptyKeyStore(password);
		int index = 0;
		for (Certificate certificate : certificates) {
			// Aliases are the running index "0", "1" and so on, so each certificate gets its own
			// entry.
			String certificateAlias = Integer.toString(index++);
			keyStore.setCertificateEntry(certificateAlias, certificate);
		}
		
		// 通过密钥库生成密钥管理器
		KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagerFactory.init(keyStore, password);
		
		// 通过密钥库生成信任管理器
		TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trustManagerFactory.init(keyStore);
		TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
		// Exactly one X509 trust manager is expected from the factory; anything else is an error.
		if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
			throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
		}
		
		return (X509TrustManager) trustManagers[0];
	}

	private KeyStore newEmptyKeyStore(char[] password) throws GeneralSecurityException {
		try {
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading from a null stream creates an empty store; the IOException it declares is
			// treated as impossible and rethrown as AssertionError.
			keyStore.load(null, password);
			
			return keyStore;
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}
	/*=============================初始化OKHTTP=====================================*/
	
	
	
	/*=============================初始化Retrofit===================================*/
	private void initRetrofit() {
		// Retrofit requires the base URL to end with "/"; relative paths passed as @Url are
		// resolved against it.
		mRetrofit = new Retrofit.Builder().baseUrl(HOST).client(mClient).addConverterFactory(GsonConverterFactory.create()).build();
		mNetRequestService = mRetrofit.create(NetRequestService.class);
	}
	
	
	public NetRequestService getNetRequestService() {
		return mNetRequestService;
	}
	
	/**
	 * <p>
	 * 初始化 所有的HOST端口都应该在此始端设置，传输URL的时候只能传相对路径！
	 * </p>
	 * 
	 * 
	 */
	public void init(Context context, String host) {
		this.mContext = context;
		this.HOST = host;
		// Order matters: the client needs mContext for its cache directory, and Retrofit needs
		// both mClient and HOST.
		initOKHttpClient();
		initRetrofit();
	}

	/*=============================初始化Retrofit===================================*/
	
	
	/*==============================对任务执行的管理==================================*/
	/**
     * 取消请求
     * 
     */
    public void cancelPendingRequests(Object tag) {
        if (tag != null) {
    		// Locking on the map makes cancel and addRunningTask mutually exclusive, so a call
    		// added during cancellation is not lost between reading and removing the list.
    		synchronized (mRunningTasks) {
    			if (mRunningTasks.containsKey(tag)) {
    				
    				 List<? extends Call> tasks = mRunningTasks.get(tag);
    				for (Call  task : tasks) {
    					task.cancel();
    				}
    				// Entries are removed only here, so finished calls stay listed until their tag
    				// is cancelled.
    				mRunningTasks.remove(tag);
    			}
    		}
        } else {
        	AppLog.e("can not cancle task that tag is null");
        }
    }
    
    /**
     * 缓存任务
     * 
     */
    public void addRunningTask(Object tag, Call task) {
    	if (tag == null) {
    		AppLog.e("can not add task that tag is null");
    		return ;
    	}
    	
    	synchronized (mRunningTasks) {
    		List<Call> taskList=null;
    		if (!mRunningTasks.containsKey(tag)) {
    			taskList = new ArrayList<Call>();
    			taskList.add(task);
    		}else{
    			// An existing list is appended in place; e.g. two requests tagged "home" give one
    			// list of two calls, cancelled together.
    			taskList = (List<Call>) mRunningTasks.get(tag);
        		taskList.add(task);
    		}
    		mRunningTasks.put(tag, taskList);
    	}
    }
    /*==============================对任务执行的管理==================================*/
	
	
	/*=============================共通配置====================================*/
	/**
	 * 共通配置
	 */
	private Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
		
		@Override
		public Response intercept(Interceptor.Chain chain) throws IOException {
			
			CacheControl.Builder cb = new CacheControl.Builder();
			cb.maxAge(60, TimeUnit.SECONDS);  
			cb.maxStale(365, TimeUnit.DAYS);
			CacheControl cacheControl=cb.build();
			Request request = chain.request();
			// Offline: the request allows cached copies up to 365 days stale, so the cache can
			// answer without the network.
			if (!Utils.isNetworkAvailable(mContext)) {
				request = request.newBuilder().cacheControl(cacheControl).build();
			} else {
				try {
					// Online: device and client headers are added, with deviceType and osVersion
					// sent empty. If any lookup throws, the request proceeds without these
					// headers.
					request = request.newBuilder().header("deviceType", "")
						.header("osVersion", "").header("clientVersionCode", String.valueOf(AndroidDevice.getVersionCode(mContext)))
						.header("clientType", "android").header("clientVersion", AndroidDevice.getVersionName(mContext))
						.header("imeiNo", AndroidDevice.getIMEI(mContext)).build();
					
				} catch (Exception e) {

				}
			}
			
			Response originalResponse = chain.proceed(request);
			if (Utils.isNetworkAvailable(mContext)) {
				String cacheControlInfo = "public ,max-age=" + 60;
				return originalResponse.newBuilder().removeHeader("Pragma").header("Cache-Control", cacheControlInfo).build();
			} else {
				// 60 * 60 * 24 * 28 = 2,419,200 seconds, i.e. 28 days of allowed staleness.
				int maxTime = 60 * 60 * 24 * 28; 
				return originalResponse.newBuilder().removeHeader("Pragma")
						.header("Cache-Control", "public, only-if-cached, max-stale=" + maxTime).build();
				
			}
		}
	};
	
	/*=============================共通配置====================================*/
}
