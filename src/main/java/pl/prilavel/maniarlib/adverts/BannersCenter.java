package pl.prilavel.maniarlib.adverts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import pl.prilavel.maniarlib.diagnostic.RmfDiagnostic;
import pl.prilavel.maniarlib.exceptions.RmfMasakraException;
import pl.prilavel.maniarlib.exceptions.RmfNoConnectionException;
import pl.prilavel.maniarlib.internet.RmfInternetHelper;

/**
 * All state is static, so one banner rotation and one timer are shared by the whole process.
 */
public class BannersCenter{
	private static Context _context;
	private static int _defaultResId = 0;
	private static String _defaultUrl = "";
	private static List<Banner> _banners;
	private static Banner _defaultBanner;
	private static Banner _currentBanner;
	private static int _nextBanner;
	
	/**
	 * Read only when the timer is created, so changing it does not affect a timer that is already
	 * running.
	 */
	public static int BANNER_SWITCH_TIME = 1;// min
	
	public static final String INTENT_CHANGE_BANNER = "RMF_LIB_ADVERT_CHANGE_BANNER"; 
	
	public static void newBanners(List<Banner> banners){
		RmfDiagnostic.Log("SET NEW BANNERS", "BANNERS_DIAGNOSTIC");
		
		// The previous list object is emptied in place before being replaced, so any other holder
		// of it sees it emptied. The same list given again is kept as it is.
		if(banners != _banners)
			clearBanners();
		_banners = banners;
		
		// ustawiamy losowanie pierwszego banera
		if(_banners != null && _banners.size() > 1) {
			int min = 0;
			int max = _banners.size() - 1;
			Random r = new Random();
			// Gives a start index from 0 to size - 1; for 3 banners it is 0, 1 or 2.
			_nextBanner = r.nextInt(max - min + 1) + min;
		} else {
			_nextBanner = 0;
		}
			
		// Restarts or triggers the rotation only if runBannersCenter or refreshBanners has already
		// supplied a context.
		if(_context != null)
			refreshBanners(_context);
	}
	
	public static void sendNewBannerBroadcast(){
		RmfDiagnostic.Log("SEND NEW BANNERS BROADCAST", "BANNERS_DIAGNOSTIC");
		
		Banner advert = getNextBanner();
		
		Bitmap banner = null;
		
		// A failed or empty download leaves the current banner as it was and sends nothing. The
		// index has already moved on, so the next tick tries the following banner.
		if(advert != null){
			if( !advert.isLoaded() ){
				try {
					banner = RmfInternetHelper.downloadBitmap(advert.getBannerUrl(), true, _context);
				} catch (RmfNoConnectionException e) {
					e.printStackTrace();
				} catch (RmfMasakraException e) {
					e.printStackTrace();
				}
				
				if(banner != null ){
					//ustawiamy bitmape do baneru
					advert.setBanner(banner);
					//ustawiamy to co obecnie w _currentBanner
					_currentBanner = advert;
					//wysylamy brodcast z kolejnym banerem
					sendBroadcast(_currentBanner);
				}
			} else {
				//ustawiamy to co obecnie w _currentBanner
				_currentBanner = advert;
				//wysylamy brodcast z kolejnym banerem
				sendBroadcast(_currentBanner);
			}
		}
	}
	
	/**
     * broadcast wysyłany w celu poinformowania o zmianie banera.
     * */
    private static void sendBroadcast(Banner banner) {
    	RmfDiagnostic.Log("SEND BROADCAST new banner = " + banner.getBannerUrl(), "BANNERS_DIAGNOSTIC");
    	
    	// The intent carries no banner; receivers read getCurrentBanner() instead.
    	Intent intent = new Intent(INTENT_CHANGE_BANNER);
    	
    	if(_context != null)
			_context.sendBroadcast(intent);
    }
	
	private static Banner getNextBanner(){
		Banner banner;
		
		if(_banners != null && _banners.size() > 0){
			if(_banners.size() > 1){
				banner = _banners.get(_nextBanner);
				// Wraps around; with 3 banners, index 2 is followed by 0.
				_nextBanner = (_nextBanner + 1) % _banners.size();
			}
			else 
				banner = _banners.get(0);
		} else {
			// A null or empty list falls back to the default banner. This is null when no resource
			// is set or decoding fails.
			banner = getDefaultBanner();
		}
		
		return banner;
	}
	
	//////////////////////////////////////////
	// METODY POMOCNICZE
	
	// metoda udostepniajaca liste bannerow
	public static List<Banner> getBanners(){
		return _banners;
	}
	
	// metoda czyszczaca liste bannerow
	private static void clearBanners(){
		if(_banners != null)
			_banners.clear();
	}

	// metoda sprawdza czy istnieje banner default, gdy nie, to go zaladowuję
	private static Banner getDefaultBanner(){
		if(_defaultBanner == null)
			loadDefaultBanner();
		return _defaultBanner;
	}
	
	// metoda wczytuje banner domyslny z zasobow
	private static void loadDefaultBanner(){
		RmfDiagnostic.Log("LOAD DEFAULT BANNER", "BANNERS_DIAGNOSTIC");
		
		Bitmap bitmap;
		// Decoding needs _context, which runBannersCenter or refreshBanners sets.
		if(_defaultBanner == null && _defaultResId != 0){
			bitmap = BitmapFactory.decodeResource(_context.getResources(), _defaultResId);
			if(bitmap != null)
				_defaultBanner = new Banner(bitmap, _defaultUrl);
		}
	}
	
	// ustawiamy banner domyslny - obrazek i url
	public static void setDefaultBanner(int resId, String url){
		_defaultResId = resId;
		_defaultUrl = url;
	}
	
	public static Banner getCurrentBanner(){
		return _currentBanner;
	}
	
	public static boolean anyBanner(){
		// True only with two or more banners, the only case in which rotation continues.
		return _banners != null && _banners.size() > 1;
	}
	
	//////////////////////////////////////////
	// metody sterujace centrum bannerow - TIMER CO BANNER_SWITCH_TIME MINUT
	
	private static Timer _timer;
	private static TimerTask _timerTask;
	
	public static void runBannersCenter(Context context){
		RmfDiagnostic.Log("RUN BANNERS CENTER", "BANNERS_DIAGNOSTIC");
		
		_context = context;
		
		startTimer();
	}
	
	public static void refreshBanners(Context context){
		RmfDiagnostic.Log("REFRESH BANNERS CENTER", "BANNERS_DIAGNOSTIC");
		
		_context = context;
		startTimer();
	}
	
	public static void stopBannersCenter(){
		RmfDiagnostic.Log("STOP BANNERS CENTER", "BANNERS_DIAGNOSTIC");
		
		if (_timerTask != null)
			_timerTask.cancel();
		if(_timer != null){
			_timer.cancel();
			_timer.purge();
			// Clearing the reference makes the next startTimer build a new timer.
			_timer = null;
		}
	}

	private static void startTimer() {
		// The first switch comes after 1 s, then every BANNER_SWITCH_TIME * 60000 ms; the default
		// of 1 gives 60000 ms.
		if(_timer == null){
			_timer = new Timer();
			_timerTask = new TimerTask() {
				@Override
				public void run() {
					TimerMethod();	
				}
			};
			// ZMIANA CO BANNER_SWITCH_TIME MINUT
			_timer.schedule(_timerTask, 1000, BANNER_SWITCH_TIME * 60000);
		} 
		else if (_timerTask != null) {
			// With a timer already present, one immediate switch runs on the timer's own thread,
			// without rescheduling.
			_timer.schedule(new TimerTask() {
				@Override
				public void run() {
					TimerMethod();
				}
			}, 0);
		}
	}
	
	private static void TimerMethod(){
		RmfDiagnostic.Log("ZMIANA BANERA TIMER METHOD!", "BANNERS_DIAGNOSTIC");
		RmfDiagnostic.Log("$$$$$$$$$$$$$$ ZMIANA BANANA ! $$$$$$$$$$$$$$$$");
	
		sendNewBannerBroadcast();
		
		// Rotation stops after this switch when there are fewer than two banners or no list,
		// because nothing is left to rotate.
		if( _banners != null && _banners.size() < 2 ){
			stopBannersCenter();
		}else{
			if (_banners == null ) 
				stopBannersCenter();
		}
	}
}
