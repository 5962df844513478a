/*
 * Builds an amount-entry screen that shows a typed number and its written Chinese capital form.
 * Blank tap targets laid over a background image act as a keypad. Each tap briefly tints its
 * target, then calls changeText with the target's id. changeText edits the typed text and calls
 * change2daxie, which runs toRMB and fills the capital row. The typed string is kept both in
 * xiaoxieet and in xiaoxiestr, and every accepted key sets the two together.
 */
package com.brirelix.eservice.layout;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brirelix.eservice.MainActivity;
import com.brirelix.eservice.R;

import java.util.Timer;
import java.util.TimerTask;

public class DaxiaoxieLayout extends LinearLayout{
	Context context;
	private TextView daxieet;
	private TextView xiaoxieet;
	/**
	 * ARGB color with a zero alpha byte, so the rows and keypad given it draw no fill and the
	 * background image shows through.
	 */
	int backcolor = 0x00239192;

	/**
	 * Both button slots may come back null, so each is checked before the two listeners are
	 * attached. The same listeners also go to MainLayout, and then the scrolling content is added.
	 */
	public DaxiaoxieLayout(Context context, String titleName, int titleBack,
			int leftBtnBack, int rightBtnBack, View.OnClickListener leftOnL,
			View.OnClickListener rightOnL) {
		super(context);
		this.context = context;
		
		BaseLayout.setTitle(titleName, titleBack);
		Button[] btns = BaseLayout.setBtn(leftBtnBack, rightBtnBack);
		if(btns[0]!=null){
			btns[0].setOnClickListener(leftOnL);
		}
		if(btns[1]!=null){
			btns[1].setOnClickListener(rightOnL);
		}
		MainLayout.setBtnOnClick(leftOnL, rightOnL);
		this.addView(daxiaoxieView());
	}

	private View daxiaoxieView() {
		ScrollView sv = new ScrollView(context);
		LinearLayout lay = new LinearLayout(context);
		lay.setOrientation(VERTICAL);
		LinearLayout laytop = new LinearLayout(context);
		laytop.setOrientation(VERTICAL);
		laytop.setBackgroundResource(R.drawable.rmb);
		int backnewColor = 0x032da233;
		// 空白
		LinearLayout titleLay = new LinearLayout(context);
		LinearLayout daxieLay = new LinearLayout(context);
		daxieLay.setOrientation(HORIZONTAL);
		daxieLay.setGravity(Gravity.BOTTOM);
		LinearLayout xiaoxieLay = new LinearLayout(context);

		View centernullLay = new View(context);
		LinearLayout shuziLay = getShuziLay();
		View endnullLay = new View(context);

		// 左右
		LinearLayout.LayoutParams lpdaxieleft = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 5);
		LinearLayout.LayoutParams lpdaxieright = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 1);

		// 大小写
		daxieet = new TextView(context);
		daxieet.setTextSize(MainActivity.getNormaiSize());
		daxieet.setEllipsize(TruncateAt.END);
		daxieet.setGravity(Gravity.BOTTOM);
		daxieet.setPadding(1,1,1,MainActivity.screenWidth/100);
		daxieet.setText("");
		// Both children are FILL_PARENT wide, so LinearLayout shares the negative leftover by
		// weight. The weight-5 spacer ends at 1/6 of the row and the text view at 5/6, and the
		// typed row reuses the same split.
		daxieLay.addView(new View(context), lpdaxieleft);
		daxieLay.addView(daxieet, lpdaxieright);
		xiaoxieet = new TextView(context);
		xiaoxieet.setTextSize(MainActivity.getNormaiSize());
		xiaoxieet.setEllipsize(TruncateAt.END);
		xiaoxieet.setGravity(Gravity.BOTTOM);
		xiaoxieet.setPadding(1,1,1,MainActivity.screenWidth/100);
		// The new view's text is empty, so this only clears the capital row at start-up.
		change2daxie(xiaoxieet.getText().toString());
		xiaoxieLay.addView(new View(context), lpdaxieleft);
		xiaoxieLay.addView(xiaoxieet, lpdaxieright);

		// 背景颜色
		titleLay.setBackgroundColor(backcolor);
		daxieLay.setBackgroundColor(backnewColor);
		xiaoxieLay.setBackgroundColor(backcolor);

		LinearLayout laybott = new LinearLayout(context);
		laybott.setBackgroundResource(R.drawable.rmbi5);

		LinearLayout.LayoutParams lptitle = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 65);
		LinearLayout.LayoutParams lpdaxiao = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 67);
		LinearLayout.LayoutParams lpallshuzi = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 48);
		LinearLayout.LayoutParams lpbott = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,70);

		laytop.addView(titleLay, lptitle);
		laytop.addView(daxieLay, lpdaxiao);
		laytop.addView(xiaoxieLay, lpdaxiao);

		laytop.addView(centernullLay, lpdaxiao);

		laytop.addView(shuziLay, lpallshuzi);
		laytop.addView(endnullLay, lpbott);

		lay.addView(laytop);
		lay.addView(laybott);
		sv.addView(lay);
		return sv;
	}
	private void change2daxie(String string) {
		// Null or empty input clears the capital row, and so does a string that fails to parse,
		// such as a lone ".". toRMB(0) returns an empty string, so zero needs its own branch.
		if(string!=null&&!"".equals(string)){
			try{
				double amount = Double.valueOf(string);
				String capitals = toRMB(amount);
				if (capitals != null && capitals.length() > 0) {
					daxieet.setText(capitals);
				} else if(amount==0.0){
					daxieet.setText("零元整");
				}
			}catch(Exception e){
				// 无法读成金额时（如只剩小数点）不显示大写
				daxieet.setText("");
			}
		}else{
			daxieet.setText("");
		}
	}
	private LinearLayout getShuziLay(){
		LinearLayout laysz = new LinearLayout(context);
		int padshuzi = MainActivity.screenWidth/23;
		laysz.setPadding(padshuzi, -1, padshuzi, 1);
		laysz.setOrientation(HORIZONTAL);
		LinearLayout laysztu = getShuziLeft();
		View rightLay = new View(context);
		LinearLayout.LayoutParams lpleft = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,100);
		LinearLayout.LayoutParams lpright = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,238);
				
		laysz.addView(laysztu, lpleft);
		laysz.addView(rightLay,lpright);
		
		laysztu.setBackgroundColor(backcolor);
		return laysz;
	}
	
	/**
	 * Ids count up from 1: four rows of three give ids 1 to 12, then a last row holds 13 (weight
	 * 2) and 14 (weight 1). changeText reads 1 to 9 as those digits, 10 as zero, 11 as the point,
	 * 13 as backspace and 14 as clear, so the creation order fixes each key's meaning.
	 */
	private LinearLayout getShuziLeft(){
		LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,1);
		LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,2);
		LinearLayout lay = new LinearLayout(context);
		lay.setOrientation(VERTICAL);
		int num = 1;
		for(int i=0;i<4;i++){
			LinearLayout layLine = new LinearLayout(context);
			layLine.setOrientation(HORIZONTAL);
			for(int j=0;j<3;j++){
				ClickView view = new ClickView(context);
				view.setId(num++);
				layLine.addView(view, lp);
			}
			lay.addView(layLine,lp);
		}
		LinearLayout layLine = new LinearLayout(context);
		layLine.setOrientation(HORIZONTAL);
		ClickView view = new ClickView(context);
		view.setId(num++);
		layLine.addView(view, lp2);
		ClickView view1 = new ClickView(context);
		view1.setId(num++);
		layLine.addView(view1, lp);
		lay.addView(layLine,lp);
		return lay;
	}
	private String xiaoxiestr = "";
	private String xiaoxietem = "";
	/**
	 * Created on the thread that builds the layout, so the Timer's message clears the tint on that
	 * thread and not on the Timer's own thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.obj!=null&&msg.obj instanceof ClickView){
				((ClickView)msg.obj).setBackgroundColor(Color.TRANSPARENT);
			}
		}
	};
	private class ClickView extends View{
		public ClickView(Context cont){
			super(cont);
			this.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View v) {
					// A one-shot Timer hands the view to the handler after 30 ms to remove this
					// tint. It cancels itself after that run so its thread ends.
					v.setBackgroundColor(0x63dfad90);
					final Timer timers = new Timer();
					timers.schedule(new TimerTask() {
						
						@Override
						public void run() {
							Message msg = new Message();
							msg.obj = v;
							handler.sendMessage(msg);
							timers.cancel();
						}
					}, 30);
					changeText(v.getId());
				}
			});
		}
	}
	
	
	private void changeText(int id){
		// Only the integer part is checked for length. Digits are taken while it has at most 12
		// characters, allowing 13 integer digits, which with two decimals makes the 15 digits that
		// toRMB has units for. Point, backspace and clear bypass the cap.
		xiaoxietem = xiaoxieet.getText().toString();
		if(xiaoxietem.contains(".")){
			xiaoxietem = xiaoxietem.substring(0, xiaoxietem.indexOf("."));
		}
		if(xiaoxietem.length()<=12||id==11||id==13||id==14||xiaoxiestr.contains(".")){
			xiaoxietem = xiaoxieet.getText().toString();
			if(xiaoxietem.contains(".")){
				// This is the fraction including the point. Once it reaches three characters, e.g.
				// ".34", only backspace and clear get through, so at most two decimals can be
				// typed.
				xiaoxietem = xiaoxietem.substring(xiaoxietem.indexOf("."), xiaoxietem.length());
				if(xiaoxietem.length()>2&&id!=13&&id!=14){
					return;
				}
			}
			if(id<=9){
				xiaoxiestr = ""+xiaoxieet.getText()+id;
			}else if(id==10){
				xiaoxiestr = xiaoxieet.getText()+"0";
			}else if(id==11){
				xiaoxiestr = xiaoxieet.getText().toString(); 
				if(!xiaoxiestr.contains(".")){
					xiaoxiestr = xiaoxiestr+".";
				}
			}else if(id==13){
				if(xiaoxiestr.length()>1){
					xiaoxiestr = xiaoxiestr.substring(0, xiaoxiestr.length()-1);
				}else{
					xiaoxiestr = "";
				}
			}else if(id==14){
				xiaoxiestr = "";
			}
			// Id 12 matches no branch, so the field is rewritten with the last stored string.
			xiaoxieet.setText(xiaoxiestr);
			change2daxie(xiaoxiestr);
		}
	}
	
	
	/**
	 * Rounds to whole fen, then walks the digits from the right, pairing digit i with unit s4[i]
	 * (fen, jiao, yuan, then tens upward) and prepending the pair. The replace chain then folds
	 * zero units and runs of zeros. Example 1005.2: 100520 gives 壹仟零佰零拾伍元贰角零分, which reduces to
	 * 壹仟零伍元贰角. More than 15 digits would index past s4.
	 */
	public static String toRMB(double money) {  
        char[] s1 = { '零', '壹', '贰', '叁', '肆', '伍', '陆', '柒', '捌',  
                '玖' };  
        char[] s4 = { '分', '角', '元', '拾', '佰', '仟', '万', '拾', '佰', '仟',  
                '亿', '拾', '佰', '仟', '万' };  
  
        String str = String.valueOf(Math.round(100 * money + 0.00001));  
  
        String result = "";  
        for (int i = 0; i < str.length(); i++) {  
            int n = str.charAt(str.length() - 1 - i) - '0';  
            result = s1[n] + String.valueOf(s4[i]) + result;  
        }  
  
        // 进行替换  
        return result.replaceAll("零仟", "零").replaceAll("零佰", "零")  
                .replaceAll("零拾", "零").replaceAll("零亿", "亿")  
                .replaceAll("零万", "万").replaceAll("零元", "元")  
                .replaceAll("零角", "零").replaceAll("零分", "零")  
                .replaceAll("零零", "零").replaceAll("零亿", "亿")  
                .replaceAll("零零", "零").replaceAll("零亿", "亿").replaceAll("零万", "万")  
                .replaceAll("零零", "零").replaceAll("零元", "元")  
                .replaceAll("亿万", "亿").replaceAll("零$", "")  
                .replaceAll("元$", "元整").replaceAll("角$", "角");  
    }
}
