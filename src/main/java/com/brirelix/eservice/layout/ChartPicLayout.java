/*
 * Shows a price series from a QueriesOneEntity as two pages in the inherited centerViewFlipper.
 * Index 0 is a line chart and index 1 is a scrollable table of times and prices. The constructor
 * reads the entity's entries into qb, then setToolbar builds the buttons, the chart page and the
 * empty table page. Only after that does the constructor fill the table and place the caption and
 * buttons in the inherited bottomLinearLayout. Two buttons flip between the pages, and each acts
 * only while the other page is shown.
 */
package com.brirelix.eservice.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brirelix.eservice.MainActivity;
import com.brirelix.eservice.R;
import com.brirelix.eservice.common.OMG;
import com.brirelix.eservice.entity.CommonClass;
import com.brirelix.eservice.entity.QueriesOneBaseEntity;
import com.brirelix.eservice.entity.QueriesOneEntity;
import com.brirelix.eservice.widget.MyButton;
import com.brirelix.eservice.widget.ZheXianTuViewfortl;

public class ChartPicLayout extends CenterBaseLayout {
	/**
	 * Assigned before setToolbar runs, because the chart page is built from it there.
	 */
	private QueriesOneBaseEntity[] qb;
	private Context context;
	private LinearLayout formLayout;
	private LinearLayout ivBottom;

	public ChartPicLayout(final Context context, CommonClass commClass,
			String title, String leftTitle, String rightTitle, View peizhiView) {
		super(context);
		this.context = context;
		// commClass.getObj() must hold a QueriesOneEntity, or this cast throws ClassCastException.
		QueriesOneEntity queriesentity = (QueriesOneEntity) (commClass.getObj());
		qb = queriesentity.getBaseEntities();
		// This must run first. It creates formLayout and ivBottom, which the table and the
		// bottom bar below add views to.
		setToolbar();

		// 表格内容
		LinearLayout lineUp = new LinearLayout(context);
		lineUp.setOrientation(LinearLayout.VERTICAL);
		lineUp.setBackgroundResource(R.drawable.prolistbg);
		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Shaped as BaseLayout.FILL_WRAP_1 but its own, so these margins stay on this screen.
		LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		// Both cells of every row share this one params object with weight 1, so the time and
		// price columns split each row equally.
		lineParam.setMargins(0, OMG.dip2px(6), 0, OMG.dip2px(4));
		LinearLayout.LayoutParams titleParamLeft = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 3);
		LinearLayout.LayoutParams titleParamRight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 2);
		titleParamLeft.setMargins(0, OMG.dip2px(5), 0, OMG.dip2px(5));
		titleParamRight.setMargins(0, OMG.dip2px(5), 0, OMG.dip2px(5));

		TextView tvDate = new TextView(context);
		TextView tvPrice = new TextView(context);
		tvDate.setText(leftTitle);
		tvDate.setTextSize(MainActivity.getNormaiSize());
		tvDate.setGravity(Gravity.CENTER_HORIZONTAL);
		tvPrice.setText(rightTitle);
		tvPrice.setTextSize(MainActivity.getNormaiSize());
		tvPrice.setGravity(Gravity.CENTER_HORIZONTAL);

		titleLayout.addView(tvDate, titleParamLeft);
		titleLayout.addView(tvPrice, titleParamRight);
		titleLayout.setPadding(0, OMG.dip2px(5), 0, OMG.dip2px(10));
		
		lineUp.addView(titleLayout, BaseLayout.FILL_WRAP);
		LinearLayout content = new LinearLayout(context);
		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		content.setOrientation(LinearLayout.VERTICAL);
		// Rows follow qb order. Odd indices get a white background so the rows alternate: indices
		// 1 and 3 are white, while 0 and 2 show the list background.
		for (int i = 0; i < qb.length; i++) {
			LinearLayout contentIn = new LinearLayout(context);
			contentIn.setOrientation(LinearLayout.HORIZONTAL);
			contentIn.setGravity(Gravity.CENTER_HORIZONTAL);
			if (i % 2 != 0) {
				contentIn.setBackgroundColor(Color.WHITE);
			}
			TextView priceTime = new TextView(context);
			TextView price = new TextView(context);
			//补全为年月(日)格式
			StringBuffer time=new StringBuffer(qb[i].getPriceTime()) ;
			if(time!=null&&!time.toString().equals("")){
				int length=time.length();
				time.insert(4, "年");
				if(length==6){
					time.append("月");
				}else{
					time.insert(7, "月");
					time.append("日");
				}					
			}
			priceTime.setTextSize(18);
			priceTime.setText(time);
			priceTime.setGravity(Gravity.CENTER_HORIZONTAL);
			price.setTextSize(18);
			price.setText(qb[i].getPrice());
			price.setGravity(Gravity.CENTER_HORIZONTAL);

			contentIn.addView(priceTime, lineParam);
			contentIn.addView(price, lineParam);
			content.addView(contentIn, BaseLayout.FILL_WRAP);
		}
		// Only the rows scroll; the header row stays fixed above them in lineUp.
		ScrollView scro = new ScrollView(context);
		scro.addView(content, BaseLayout.FILL_WRAP);
		lineUp.addView(scro, BaseLayout.FILL_WRAP);
		
		// formLayout is child 1 of centerViewFlipper, the table page.
		formLayout.setPadding(OMG.dip2px(8), OMG.dip2px(10), OMG.dip2px(8), 0);
		formLayout.addView(lineUp, BaseLayout.FILL_FILL);

		//底部按钮
		LinearLayout.LayoutParams bottomLeftParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1);
		LinearLayout.LayoutParams bottomRightParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1);
		bottomLeftParam.setMargins( OMG.dip2px(15), 0, OMG.dip2px(10), 0);
		bottomRightParam.setMargins(0, OMG.dip2px(5), OMG.dip2px(10), OMG.dip2px(5));
		bottomLeftParam.gravity = Gravity.CENTER;
		bottomRightParam.gravity = Gravity.CENTER;
		TextView titleBottom = new TextView(context);
		titleBottom.setText(title);
		titleBottom.setTextSize(20);
		titleBottom.setGravity(Gravity.CENTER_VERTICAL);
		titleBottom.setTextColor(Color.parseColor("#4E906C"));
		LinearLayout bottomTitle = new LinearLayout(context);
		bottomTitle.setOrientation(LinearLayout.HORIZONTAL);
		bottomTitle.addView(titleBottom, bottomLeftParam);
		// ivBottom was filled with the two buttons in setToolbar. Here it sits to the right of the
		// caption, and each side takes weight 1 of the bar.
		bottomTitle.addView(ivBottom, bottomRightParam);
		
		bottomLinearLayout.addView(bottomTitle, BaseLayout.FILL_FILL);

	}

	/**
	 * Builds the two bottom buttons, each a fifth of the screen width. It also adds the pages to
	 * centerViewFlipper in a fixed order: the chart at index 0 and the table at index 1.
	 */
	private void setToolbar() {
		// 底部按钮设置
		ivBottom = new LinearLayout(context);
		// Both button cells use this weight-1 params object, so they split ivBottom equally.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 1);
		MyButton chartBtn = new MyButton(context);
		MyButton tableBtn = new MyButton(context);
		chartBtn.setBackgroundResource(R.drawable.pricediagram);
		tableBtn.setBackgroundResource(R.drawable.pricetable);
		// Each button gets a fifth of the screen width, for example 144 when the screen width is
		// 720.
		tableBtn.setWidthfor(MainActivity.screenWidth / 5);
		chartBtn.setWidthfor(MainActivity.screenWidth / 5);
		LinearLayout ll1 = new LinearLayout(context);
		ll1.setGravity(Gravity.CENTER);
		LinearLayout ll2 = new LinearLayout(context);
		ll2.setGravity(Gravity.CENTER);
		// The table button goes in the left cell and the chart button in the right cell.
		ll1.addView(tableBtn);
		ll2.addView(chartBtn);
		ivBottom.addView(ll1, lp1);
		ivBottom.addView(ll2, lp1);
		

		// 表格隐藏层
		formLayout = new LinearLayout(context);
		// 折线图
		centerViewFlipper.addView(new ZheXianTuViewfortl()
				.getView(context, qb),BaseLayout. FILL_FILL);
		centerViewFlipper.addView(formLayout,BaseLayout. FILL_FILL);

		chartBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ViewFlipper wraps around at either end, so each button checks the shown index
				// and flips only toward the other page. Tapping the button of the page already
				// shown does nothing.
				if (centerViewFlipper.getDisplayedChild() > 0) {
					// Each listener sets its own in and out animations just before flipping,
					// because both listeners share the same flipper.
					centerViewFlipper.setInAnimation(MainActivity.rightInAnimation);
					centerViewFlipper.setOutAnimation(MainActivity.leftOutAnimation);
					centerViewFlipper.showPrevious();
				}
			}
		});

		tableBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (centerViewFlipper.getDisplayedChild() == 0) {
					centerViewFlipper.setInAnimation(MainActivity.leftInAnimation);
					centerViewFlipper.setOutAnimation(MainActivity.rightOutAnimation);
					centerViewFlipper.showNext();
				}
			}
		});
	}
}
