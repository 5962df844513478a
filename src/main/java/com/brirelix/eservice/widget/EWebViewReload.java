/*
 * A WebView that loads the given URL with JavaScript on and password and form-data saving off. It
 * then sets up the shared bar: the left button calls the hosting MainActivity's showPrevious, and
 * the right button reloads this page. The same two listeners are also registered through
 * MainLayout.setBtnOnClick, and the bar title is set.
 */
package com.brirelix.eservice.widget;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.brirelix.eservice.MainActivity;
import com.brirelix.eservice.R;
import com.brirelix.eservice.layout.BaseLayout;
import com.brirelix.eservice.layout.MainLayout;

@SuppressWarnings("deprecation")
public class EWebViewReload extends WebView{

	public EWebViewReload(Context context, String url, String title) {
		super(context);
		
		setVerticalScrollBarEnabled(false);//不要滚动条
		setHorizontalScrollBarEnabled(false);
		this.getSettings().setJavaScriptEnabled(true);//js支持
		this.getSettings().setSavePassword(false);
		this.getSettings().setSaveFormData(false);
		setWebViewClient(new WebViewClient());
		
		setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
		//load当前内容
		loadUrl(url);
		//内容恢复按钮的监听
		setPar(context, title);
	}
	
	/**
	 * 添加所有内容恢复按钮的事件监听
	 */
	public void setPar(Context context, String title){
				
		/* ************************* 按钮区块初始化 ************************* */
		
		//新しく設置バーの左右ボタンの初期化
		Button[] btns = BaseLayout.setBtn(R.drawable.back, R.drawable.refresh); 

		// The context given to the constructor must be a MainActivity, because this listener casts
		// it.
		OnClickListener clickLeft = new OnClickListener() {//返回事件
			@Override
			public void onClick(View v) {
				((MainActivity) context).showPrevious();
			}
		};
		OnClickListener clickRight = new OnClickListener() {//刷新事件
			@Override
			public void onClick(View v) {
				showrefreshview();
			}
		};

		/* ************************* 每个按钮的点击监听器设置 ************************* */
		//左右按钮监听器添加
		btns[0].setOnClickListener(clickLeft);
		// Index 0 is the back button and index 1 the refresh button, in the order of the drawables
		// passed to setBtn.
		btns[1].setOnClickListener(clickRight);
		//bottom菜单栏のタグボタンにクリック監听器と右ボタンにクリック監听器の追加
		MainLayout.setBtnOnClick(clickLeft, clickRight);
		//タイトルの設立（home）
		BaseLayout.setTitle(title, 0);
	}
	
	//刷新行事具体实施
	private void showrefreshview() {
		reload();			//リロードする
	}
	
}
