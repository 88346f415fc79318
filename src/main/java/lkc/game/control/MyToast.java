/*
 * Shows Android toasts with either a picture background and text, or a custom layout that draws
 * white text over a picture. The static makeToast and makeLayoutToast helpers build a MyToast,
 * fill its fields through chained setters that each return this, and call show(). show() builds
 * the real Toast on the main thread. A non-null view field takes priority over background and
 * text. setText and both background setters clear view, so text and background only take effect
 * when no custom layout is set.
 */
package lkc.game.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;

import lkc.game.tools.JarReadResource;

/**
 * 自己写的Toast类
 * 可以在图片上绘制文字哦
 */
public class MyToast {
	/**
	 * Each constant selects one image file name in getBackgroundFileName, which is then loaded
	 * through JarReadResource.
	 */
	public enum ToastBackGround{
		TBG_PIC_1,
		TBG_PIC_2,
		TBG_PIC_3,
	}
	
	private Context mContext = null;
	private String text = null;
	private int duration = 0;
	
	private Drawable background = null;
	private View view = null;
	
	/**
	 * Among the shown helpers, only makeToast(Context, String, int) reads this, and it does so on
	 * a fresh instance, so that path always uses TBG_PIC_1.
	 */
	private ToastBackGround backgroundType = ToastBackGround.TBG_PIC_1;
	
	public MyToast(Context context){
		mContext = context;
	}
	
	public Context getContext( ){
		return mContext;
	}
	
	
	/**
	 * 设置toast背景样式
	 * @param type 用本ToastBackGround类的枚举变量指定
	 */
	public MyToast setToastBackGround(ToastBackGround type){
		backgroundType = type;
		return this;
	}
	
	/**
	 * Every current constant has its own case, and the default branch leaves the name null.
	 */
	private static String getBackgroundFileName(ToastBackGround backgroundType){
		String fileName = null;
		switch (backgroundType) {
		case TBG_PIC_1:
			fileName = "Toastbg.png";break;
		case TBG_PIC_2:
			fileName = "4472db892a78bef08e8d836b748.png";break;
		case TBG_PIC_3:
			fileName = "b.png";break;
		default:break;
		}
		return fileName;
	}
	
	 /** 
     * 添加文字到背景上面 
     */  
    public static void makeLayoutToast(Context context,ToastBackGround type, String text, int duration){  
    	MyToast toast = new MyToast(context);
    	// JarReadFromResource hands the opened stream to getStream. The empty string is only the
    	// drawable's source name, and getString is not used here.
    	JarReadResource.JarReadFromResource(context, getBackgroundFileName(type), new JarReadResource.jarCallBack() {
			@Override
			public void getStream(InputStream is) {
				toast.background = Drawable.createFromStream(is, "");
			}
			@Override
			public void getString(String str) {}
		});
    	// Reads the toast's background after the resource read; it holds the loaded drawable
    	// only if JarReadFromResource calls getStream before returning, otherwise it is null.
        RelativeLayout layout = new RelativeLayout(toast.mContext);
        layout.setBackgroundDrawable(toast.background); 
        TextView tv = new TextView(toast.mContext);          
        tv.setTextColor(Color.WHITE); 
        tv.setText(text); 
        // The text view wraps its content and is centred horizontally inside the background
        // layout, with a 5-pixel margin on every side.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT); 
        params.addRule(RelativeLayout.CENTER_HORIZONTAL); 
        params.setMargins(5, 5, 5, 5); 
        layout.addView(tv, params);         
        
        // Once view is set, show() uses this layout as the whole toast and ignores the background
        // and text fields.
        toast.view = layout; 
        toast.setDuration(duration); 
        toast.show(); 
    }
    
    /**
     * 显示一段文字,背景为传入的封装即可
     * @param context 传入活动对象
     * @param t 传入文字
     * @param duration 传入显示时间
     */
    public static void makeToast(final Context context,final ToastBackGround tbg,final String t,final int duration){
    	MyToast toast = new MyToast(context);
    	JarReadResource.JarReadFromResource(context, getBackgroundFileName(tbg), new JarReadResource.jarCallBack() {
			@Override
			public void getStream(InputStream is) {
				// Going through the setter also clears view. The text is then drawn by the
				// platform toast's own text view, not by a TextView added here.
				toast.setBackeGroundDrawable(Drawable.createFromStream(is, ""));
			}
			
			@Override
			public void getString(String str) {}
		});
    	toast.setDuration(duration);
    	toast.setText(t);
    	toast.show();
    }
    
    public static void makeToast(final Context context,final int dID,final int duration){
    	// Passing an empty string rather than null means show() still calls setText(""), so the
    	// toast shows only the background.
    	makeToast(context, dID,"" , duration);
    }
    
    /**
     * 传入资源ID来显示一个提示窗哦
     * @param context 传入活动对象
     * @param dID 传入背景drawable ID
     * @param duration 传入显示时间
     */
    public static void makeToast(final Context context,final int dID,final String t,final int duration){
    	// This resource-ID route loads the drawable directly from the context's resources instead
    	// of through JarReadResource.
    	new MyToast(context)
    		.setBackGroundDrawable(dID)
    		.setDuration(duration)
    		.setText(t).show();
    }
    
	 /** 
     * 生成Toast对象 
     * 自动使用默认的背景调子 
     */  
    public static void makeToast(Context context, String text, int duration){  
    	MyToast toast = new MyToast(context);
    	// For a freshly built instance this resolves to "Toastbg.png", the TBG_PIC_1 file.
    	JarReadResource.JarReadFromResource(context, getBackgroundFileName(toast.backgroundType), new JarReadResource.jarCallBack() {
			@Override
			public void getStream(InputStream is) {
				toast.setBackeGroundDrawable(Drawable.createFromStream(is, ""));
			}
			
			@Override
			public void getString(String str) {}
		});
    	
        toast.setDuration(duration);
        toast.setText(text);
        toast.show();
    }
	
    
    
    /**
     * 立即显示出Toast
     */
    public void show(){
    	// The posted Runnable reads view, background, text and duration when it runs on the main
    	// thread, not when show() is called, so a setter called in between still takes effect.
    	//切换到主线程显示
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// The empty text and LENGTH_SHORT are placeholders. The text is replaced below
				// when set, and the duration is always overwritten before show().
				Toast ts = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
				if (view != null) {
					ts.setView(view);
				}
				else {
					if (background != null) {
						// This swaps the background of the platform's default toast view and keeps
						// its built-in text view for the text.
						ts.getView().setBackgroundDrawable(background);
					}
					if (text != null) {
						ts.setText(text);
					}
				}
				ts.setDuration(duration);
		        ts.show();
			}
		});
    	
    }
    
    /**
     * 设置显示持续时间
     */
    public MyToast setDuration(int duration){
    	// The value is passed unchanged to Toast.setDuration, so it should be Toast.LENGTH_SHORT
    	// or Toast.LENGTH_LONG.
    	this.duration = duration;
    	return this;
    }
    
    /**
     * 将Toast的文字变为指定的
     */
    public MyToast setText(String text){
    	this.text = text;
    	// Clearing view makes the text visible. Otherwise a layout from makeLayoutToast would hide
    	// it.
    	view = null;
    	return this;
    }
    
    /**
     * 根据R.drawable.id,来设置Toast的背景
     */
    public MyToast setBackGroundDrawable(int id){
    	// Resources.getDrawable throws Resources.NotFoundException for an unknown ID.
    	background = mContext.getResources().getDrawable(id);
    	view = null;
    	return this;
    }
    /**
     * 根据背景Drawable来设置Toast的背景
     */
    public MyToast setBackeGroundDrawable(Drawable d){
    	background = d;
    	view = null;
    	return this;
    }
    
}
