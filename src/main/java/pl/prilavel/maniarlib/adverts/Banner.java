/*
 * Holds one advert: the address its image is fetched from, the address the advert links to, and
 * the image once it is decoded. The loaded flag turns true the first time a non-null bitmap is
 * stored.
 */
package pl.prilavel.maniarlib.adverts;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class Banner implements Parcelable {

	private String _bannerUrl, _advertUrl; 
	private Bitmap _banner;
	private Boolean _loaded;
	
	public Banner(String bannerUrl, String advertUrl){
		_loaded = false;
		setBannerUrl(bannerUrl);
		setAdvertUrl(advertUrl);
	}
	
	public Banner(Bitmap banner, String advertUrl){
		setBanner(banner);
		setAdvertUrl(advertUrl);
	}
	
	public String getBannerUrl(){
		return _bannerUrl;
	}
	protected void setBannerUrl(String bannerUrl){
		_bannerUrl = bannerUrl;
	}
	
	public String getAdvertUrl(){
		return _advertUrl;
	}
	protected void setAdvertUrl(String _url){
		_advertUrl = _url;
	}
	
	public Bitmap getBanner(){
		return _banner;
	}
	protected void setBanner(Bitmap banner){
		_banner = banner;
		// A null bitmap leaves the flag as it was, so a banner that was loaded once stays reported
		// as loaded.
		if(banner != null)
			_loaded = true;
	}
	
	public Boolean isLoaded(){
		return _loaded;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}

}
