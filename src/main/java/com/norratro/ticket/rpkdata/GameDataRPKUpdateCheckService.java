/*
 * Posts the app id, installed version code and device IMEI to the configured update-check URL. It
 * then parses the JSON reply for APK and application update flags. The results are written to
 * preferences before the broadcast that ApplicationsIntentReceiver handles is sent, so the
 * receiver can read them. checkForUpdate turns every network or parse failure into an all-false
 * UpdateResult.
 */
package com.norratro.ticket.rpkdata;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.galsanix.vividruntime.launcher.AppPackageInfo;
import com.galsanix.vividruntime.launcher.AppPackageInfoLoader;
import com.galsanix.vividruntime.launcher.extension.MyHttp;
import com.norratro.core.AppConfig;
import com.norratro.utils.android.LogUtil;
import com.norratro.utils.android.PreferenceUtil;
import com.norratro.utils.service.DeviceInfo;
import com.norratro.utils.service.ServiceEnvironment;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Runs one update check per start intent on a worker thread. It stores the results in preferences
 * under key names passed as intent extras. It always sends BROADCAST_ACTION, then saves the check
 * date and stops itself.
 */
public class GameDataRPKUpdateCheckService extends Service {

	/**
	 * コンテキスト
	 */
	Context context;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so the service is only ever started.
		LogUtil.debug("TicketLoaderUpdateCheckService onBind" );
		return null;
	}

	@Override
	public void onCreate() {
		LogUtil.debug("TicketLoaderUpdateCheckService onCreate");
	}

	@Override
	public void onDestroy(){
		LogUtil.debug("TicketLoaderUpdateCheckService onDestroy" );
	}

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {

    try {
      LogUtil.debug("TicketLoaderUpdateCheckService onStartCommand flags:"+flags+" startId:"+ startId);
    	ServiceEnvironment.init(getApplicationContext());
    	
    	// The worker thread and checkForUpdate read this field, and each start command reassigns
    	// it.
    	context = getApplicationContext() ;
    	// A restart under START_STICKY delivers a null intent: nothing to check, so stop.
    	if (intent == null) { stopSelf(startId); return Service.START_NOT_STICKY; }
    	// A missing extra yields null here.
    	final String appid    = intent.getStringExtra("appid") ;
    	// These extras are preference key names, not values. data_key is passed as the last
    	// argument of every PreferenceUtil.putString call below.
    	final String data_key          = intent.getStringExtra("data_key") ;
    	final String key_update_flg    = intent.getStringExtra("key_update_flg") ;
    	final String key_apk_update_url= intent.getStringExtra("key_apk_update_url") ;
    	final String key_update_date   = intent.getStringExtra("key_update_date") ;
    	
    	// Each start command spawns its own thread, so overlapping starts run concurrent checks.
    	new Thread(
    		new Runnable(){
    			public final void run(){
    				try{
    					LogUtil.debug("TicketLoaderUpdateCheckService isUpdateCheck");
    	    			final UpdateResult result = checkForUpdate(appid) ;
    	    			// A new APK is recorded only as its URL, with no separate flag.
    	    			if(result.apkUpdated){
    	    				LogUtil.debug("TicketLoaderUpdateCheckService sendBroadcast APK Update");
    	    				PreferenceUtil.putString(context, key_apk_update_url, result.apkUrl, data_key);
    	    			}
    	    			
    	    			if(result.rpkUpdated){
    	    				LogUtil.debug("TicketLoaderUpdateCheckService sendBroadcast RPK Update");
    	    				PreferenceUtil.putString(context, key_update_flg, "true", data_key);
    	    				
    	    				final Intent r = new Intent(ApplicationsIntentReceiver.BROADCAST_ACTION);
    	    				r.putExtra("rpk_update", true);
    	    				// The flag is stored before broadcasting, so the receiver's restart
    	    				// can already see it.
    	    				sendBroadcast(r);
    	    			}else{
    	    				sendBroadcast(new Intent(ApplicationsIntentReceiver.BROADCAST_ACTION));
    	    			}
    	    			
    				}catch(final Exception e){
    					// On failure no update keys are written, but the plain broadcast still
    					// triggers the loader restart.
    					sendBroadcast(new Intent(ApplicationsIntentReceiver.BROADCAST_ACTION));
    				}
    				// 日付が取得できなかった場合は空文字を保存する
    				String date = "";
    				try{
    					// The pattern gives a four-digit year, then a two-digit month and day,
    					// separated by slashes.
    					SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
    					date = sdf.format(new Date());
    				}catch(Exception e){
    				}
    				PreferenceUtil.putString(context, key_update_date, date, data_key);
    				
    				LogUtil.debug("TicketLoaderUpdateCheckService stopSelf");
    				GameDataRPKUpdateCheckService.this.stopSelf();
    			}
    		}
    	).start();
    } catch(final Exception e) {
    	LogUtil.error("onStartCommand error", e);
    	// failsafe
      sendBroadcast(new Intent(ApplicationsIntentReceiver.BROADCAST_ACTION));
    }

    // START_STICKY has the system recreate a killed service with a null intent, which the check
    // above handles.
    return Service.START_STICKY;
  }

	/**
	 * RPKの更新チェック(アクセス＆プロトコル)
	 */
	final UpdateResult checkForUpdate(final String appid){
		// The result starts with both flags false and a null URL, and any failure leaves it that
		// way.
		final UpdateResult ret = new UpdateResult();
		String jsonData ;
		String status ;
		String apkUpdated ;
		
		try {
			final String updateCheckUrl = AppConfig.getInstance().getUpdateCheckUrl();
			final AppPackageInfo packageInfo = AppPackageInfoLoader.load(context, appid);
			MyHttp myHttp = new MyHttp(0);
			myHttp.setUserPtr(-1);
			myHttp.setContext(context);

			myHttp.init(updateCheckUrl, 0, 2, 0);

			// Each SetPostKey is followed by its SetPostValue, so the fields go out as key/value
			// pairs.
			myHttp.SetPostKey("applicationId");
			myHttp.SetPostValue(appid);
			
			myHttp.SetPostKey("versionCode");
			myHttp.SetPostValue(packageInfo.versionCode);
	         
			myHttp.SetPostKey("imei");
			myHttp.SetPostValue(DeviceInfo.getImei(context));

			// apkCheck is sent only when AppConfig enables it; otherwise the field is omitted.
			if (AppConfig.getInstance().isApkCheckEnabled()) {
				myHttp.SetPostKey("apkCheck");
				myHttp.SetPostValue("1");
			}

			myHttp.connectRun();
			int responseCode = myHttp.getResponseCode();
			// Any 2xx status is accepted. For example, 200 and 204 pass because 200/100 and
			// 204/100 both give 2, while 304/100 gives 3 and leaves the result empty.
			if ((responseCode / 100) == 2) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The body arrives in chunks. The loop appends each non-empty chunk and stops when
				// getNextBody returns non-zero.
				while (myHttp.getBodyDataSize() > 0) {
					byte[] buf = myHttp.getBodyLocal();
					baos.write(buf);
					if (myHttp.getNextBody() != 0)
						break;
				}
				// Decoding happens only after all chunks are joined, so a multibyte character
				// split across chunks stays intact.
				jsonData = new String(baos.toByteArray(), "UTF-8");
				
				LogUtil.debug("jsondata:" + jsonData);
				
				JSONObject jdata = new JSONObject(jsonData);
				status = jdata.getString("stat");
				LogUtil.debug("stat:" + status);
				// A missing "stat" throws and reaches the outer catch; any status other than "ok"
				// keeps the defaults.
				if(status.equals("ok") ) {
					// Separate try blocks mean a missing "apk" object does not stop the
					// "application" flag from being read.
					try{
						apkUpdated = jdata.getJSONObject("apk").getString("updated");
						final String apkUrl = jdata.getJSONObject("apk").getString("updateUrl");
						LogUtil.debug("apk_updated:" + apkUpdated);
						LogUtil.debug("apk_url:" + apkUrl);
						// getString coerces a JSON boolean true to "true", so both the boolean and
						// the string form match.
						if(apkUpdated.equals("true")){
							ret.apkUpdated = true ;
							ret.apkUrl = apkUrl ;
						}
					}catch(final Exception e){
					}
					try{
						final String rpkUpdated = jdata.getJSONObject("application").getString("updated");
						LogUtil.debug("available:" + rpkUpdated);
						if(rpkUpdated.equals("true")){
							ret.rpkUpdated = true ;
						}
					}catch(final Exception e){
					}
				}
			}
		} catch (Exception e) {
			LogUtil.error("isUpdate e:"+e.toString());
		}
		
		return ret ;
	}
	
	/**
	 * Carries checkForUpdate's outcome to the worker thread; apkUrl is set only together with
	 * apkUpdated.
	 */
	private final class UpdateResult{
		boolean rpkUpdated ;
		boolean apkUpdated ;
		String apkUrl ;
	}
}
