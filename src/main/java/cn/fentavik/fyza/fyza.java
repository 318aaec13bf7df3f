/*
 * Hosts a Cocos2d-x game in an OpenGL ES 2.0 surface, finishing on devices without it, and relays
 * lifecycle callbacks to Base.iap and Base.ad. onCreate builds the view, sets up Google Analytics
 * and asks the launcher for a home-screen shortcut; onStart and onStop pair Flurry and EasyTracker
 * sessions, while onPause and onResume pair the GL view and Umeng. Two flags, "quicklunch" and
 * "channel", are kept in a private preferences file named after the package, and each stops its
 * step from repeating once it has been stored.
 */
package cn.fentavik.fyza;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fentavik.Base;
import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class fyza extends Cocos2dxActivity{

	private Tracker mGaTracker;
	private GoogleAnalytics mGaInstance;
	/**
	 * Callbacks named after the activity lifecycle; the activity calls methods of the same names
	 * on Base.iap and Base.ad at the matching points.
	 */
	public interface LifeCycle
	{
		void ActivityResult(int requestCode,int resultCode,Intent data);
		void Create();
		void Resume();
		void Pause();
		void Restart();
		void Start();
		void Stop();
		void Destory();
	}
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// The static field is set before Base is constructed, so it already refers to this
		// activity at that time.
		Base.currActivity = this;
		new Base();
		if(detectOpenGLES20())
        {
			String packageName = getApplication().getPackageName(); 
    		super.setPackageName(packageName);
    		
    		// Both layouts fill the parent, but the edit text below spans the width and only wraps
    		// its height.
    		ViewGroup.LayoutParams framelayout_params =
    				new ViewGroup.LayoutParams(
    						ViewGroup.LayoutParams.FILL_PARENT, 
    						ViewGroup.LayoutParams.FILL_PARENT);  
        	
    		FrameLayout framelayout = new FrameLayout(this);  
    		framelayout.setLayoutParams(framelayout_params);  

        	
        	ViewGroup.LayoutParams edittext_layout_params = 
        			new ViewGroup.LayoutParams(
        					ViewGroup.LayoutParams.FILL_PARENT, 
        					ViewGroup.LayoutParams.WRAP_CONTENT);  
        	Cocos2dxEditText edittext = new Cocos2dxEditText(this);
        	edittext.setLayoutParams(edittext_layout_params);
        	
        	// In a FrameLayout later children are drawn on top, so the GL view added next covers
        	// the edit text.
        	framelayout.addView(edittext);
        	
        	mGLView = new Cocos2dxGLSurfaceView(this);
        	framelayout.addView(mGLView);
        	
            // GLSurfaceView needs the client version chosen before a renderer is attached; 2 asks
            // for an ES 2.0 context, matching the check above.
            mGLView.setEGLContextClientVersion(2);
            mGLView.setCocos2dxRenderer(new Cocos2dxRenderer());
            
            // Gives the GL view the edit text it uses for text input.
            mGLView.setTextField(edittext);
            
        	setContentView(framelayout);
        }else{
        	Log.d("activity", "don't support gles2.0");
        	finish();
        }
		
		mGaInstance = GoogleAnalytics.getInstance(getApplicationContext());

		mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");
        
		EasyTracker.getInstance().setContext(getApplicationContext());
		
        Base.iap.Create();
        Base.ad.Create();
        


        // Any stored value other than "true", including "none" for a missing key or "" after a
        // failed read, triggers the shortcut request, and the flag is then written so later
        // launches skip it.
        if(!android_read_preferences().equals("true")){
        	creatShortCut(this, getResources().getString(R.string.app_name), R.drawable.ic_launcher);
        	android_write_preferences("true");
        }
        
    }
    
    protected void onStart() {
        super.onStart();
        Base.iap.Start();
        Base.ad.Start();
        // Opened here and closed in onStop; the channel event below is logged inside this session.
        FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
        EasyTracker.getInstance().activityStart(this);
        
        String pkg="";
        String landing="";
        try {
			pkg = getPackageManager().getPackageInfo(getPackageName(),0).packageName;
            SharedPreferences sharedata = getSharedPreferences(pkg, Context.MODE_PRIVATE);
			// "no" is the default when the key was never written; a failed lookup leaves landing
			// empty, which skips the block below.
			landing = sharedata.getString("channel", "no");
        } catch (Exception e) {} 
         
        // Runs until "yes" is stored, normally only on the first start; if the write below fails,
        // the event is logged again on the next start.
        if(landing==null||landing.equals("no") )
        {
            String channelId= "";
            try
            {
                // GET_META_DATA is needed for info.metaData to be filled from the manifest's
                // meta-data entries.
                ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                channelId = info.metaData.getString("UMENG_CHANNEL");
             }
            catch(Exception e)
            { }
            
            // A missing UMENG_CHANNEL entry gives null and falls back to "FentaVik". If there is no
            // metadata bundle at all, the caught exception leaves an empty string, which is logged
            // as it is.
            if(channelId==null)
            channelId="FentaVik";
            Map<String,String> params=new HashMap<String,String>();
            params.put("Game Channel ID", channelId);
            FlurryAgent.logEvent("Channel info ",params);
          
            try {
            pkg = getPackageManager().getPackageInfo(getPackageName(),0).packageName;            
            SharedPreferences sharedata = getSharedPreferences(pkg, Context.MODE_PRIVATE);
            SharedPreferences.Editor sharedata_editor = sharedata.edit(); 
            // Marks the channel as reported; commit writes synchronously.
            sharedata_editor.putString("channel", "yes");
            sharedata_editor.commit();
         } catch (Exception e) {}

         } 
    }
    

	protected void onPause() {
        super.onPause();
        // The GL view is paused and resumed with the activity; Base.iap and Umeng follow the same
        // pair, while Base.ad receives no pause or resume.
        mGLView.onPause();
        Base.iap.Pause();
        MobclickAgent.onPause(this);
    }
    
    protected void onResume() {
        super.onResume();
        mGLView.onResume();
        Base.iap.Resume();
        MobclickAgent.onResume(this);
    }
    
    /**
     * Closes the Flurry session and EasyTracker tracking opened in onStart; only Base.iap is told
     * to stop.
     */
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
        EasyTracker.getInstance().activityStop(this);
        Base.iap.Stop();
    }
    
    /**
     * Both helpers receive Destory, matching the Create calls in onCreate.
     */
    protected void onDestroy() {
        super.onDestroy();
        Base.iap.Destory();
        Base.ad.Destory();
    }
    
    /**
     * Only Base.iap receives Restart.
     */
    protected void onRestart() {
        super.onRestart();
        Base.iap.Restart();
    }
    
    /**
     * Results are forwarded only to Base.iap, with the same request and result codes.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Base.iap.ActivityResult(requestCode, resultCode, data);
    }
     
    /**
     * The shortcut relaunches the class of the given activity as a launcher entry; the broadcast
     * asks the launcher to add it, and onCreate calls this only while the "quicklunch" flag is not
     * "true".
     */
    public void creatShortCut(Activity a, String name, int iconRes){
    	//快捷方式启动的对象
    	Intent shortcutintent= new Intent();
    	shortcutintent.setClass(a, a.getClass());
    	shortcutintent.setAction(Intent.ACTION_MAIN);
    	shortcutintent.addCategory(Intent.CATEGORY_LAUNCHER);  
    	//创建l快捷方式的intent广播 
    	Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
    	//添加快捷方式名称 
    	shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
    	//防止重复创建
    	shortcut.putExtra("duplicate", false);  
    	//获取快捷键的图标 
    	Parcelable icon=Intent.ShortcutIconResource.fromContext(a.getApplicationContext(), iconRes);
    	//快捷方式的图标 
    	shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
    	//快捷方式的动作 
    	shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutintent);  
    	//发送广播 
    	a.sendBroadcast(shortcut);  
    } 
    
    /**
     * Stores value under "quicklunch" in the package-named preferences; any failure is swallowed,
     * so the flag stays unset and the shortcut is requested again on the next onCreate.
     */
    public void android_write_preferences(String value){
        String pkg="";
        try {
    		pkg = getPackageManager().getPackageInfo(getPackageName(),0).packageName;     	
            SharedPreferences sharedata = getSharedPreferences(pkg, Context.MODE_PRIVATE);
            SharedPreferences.Editor sharedata_editor = sharedata.edit(); 
            sharedata_editor.putString("quicklunch", value);
            sharedata_editor.commit();
         } catch (Exception e) {}     	
    }

    /**
     * Returns the stored "quicklunch" value, "none" when the key is absent, or "" if the lookup
     * throws or yields null.
     */
    public String android_read_preferences(){
    	String result="";
        String pkg="";
    	try {
			pkg = getPackageManager().getPackageInfo(getPackageName(),0).packageName;
            SharedPreferences sharedata = getSharedPreferences(pkg, Context.MODE_PRIVATE);
            result = sharedata.getString("quicklunch", "none");
         } catch (Exception e) {}
    	
    	if(result==null)
    	{
    		result="";
    	}else if(result.equals("")){
    		result="";
    	}

    	return result;
    }
    
    /**
     * reqGlEsVersion holds the major version in the upper 16 bits and the minor in the lower, so
     * 0x20000 is 2.0; a 3.0 device reports 0x30000 and passes, a 1.1 device reports 0x10001 and
     * fails.
     */
    private boolean detectOpenGLES20() {
        ActivityManager am =
            (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        return (info.reqGlEsVersion >= 0x20000);
    }
    static {
        // Runs once when the class is initialized, so the native "game" library is loaded before
        // onCreate builds the GL view and renderer.
        System.loadLibrary("game");
    }
}
