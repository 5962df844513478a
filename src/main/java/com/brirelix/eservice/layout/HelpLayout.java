/*
 * Builds a scrolling help page from six fixed question-and-answer entries, each shown as a title
 * and a body text view. The entries sit on a padded, margined panel inside a ScrollView. The
 * shared title bar is then set to the help title with either a back button or no buttons.
 */
package com.brirelix.eservice.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brirelix.eservice.MainActivity;
import com.brirelix.eservice.R;
import com.brirelix.eservice.common.OMG;
import com.brirelix.eservice.entity.HelpEntity;

import java.util.ArrayList;
import java.util.List;

public class HelpLayout extends ScrollView {

	/**
	 * The field is static, so once a screen taller than 900 raises it to 22 it stays 22 for every
	 * later HelpLayout in the process. Only the question titles use it.
	 */
	public static int textSize = 18;
	
	public HelpLayout(Context context, boolean isHaveBackKey) {
		super(context);
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		if(MainActivity.screenHeight>900){
			textSize = 22;
		}
		
		List<HelpEntity> helpEntities = new ArrayList<>();
		
		HelpEntity helpEntity = new HelpEntity();
		helpEntity.setTitle("1、示例e服务是什么？");
		helpEntity.setText("\t示例e服务是示例人寿全新推出的手机客户端，以“便捷、贴心、迅速”为服务理念，为您提供移动式服务，包括保单管理、增值服务、投资理财等多种服务项目。欢迎您使用示例e服务，随时随地轻松体验示例人寿的贴心服务。");
		helpEntities.add(helpEntity);
		
		HelpEntity helpEntity1 = new HelpEntity();
		helpEntity1.setTitle("2、示例e服务都有哪些功能？");
		helpEntity1.setText("\t通过示例e服务，可进行保单信息查询，及时获取示例资讯、投资产品价格与保险相关知识，还能随时找到您身边的新生活广场和定点医院，让您体验示例“真诚陪伴、服务到家”的便捷贴心服务。随着功能不断优化升级，将会提供更多服务。敬请期待！");
		helpEntities.add(helpEntity1);
		
		HelpEntity helpEntity2 = new HelpEntity();
		helpEntity2.setTitle("3、我该如何使用保单基本信息查询功能？");
		helpEntity2.setText("\t如果您已经注册过e站到家（http://ecs.example/eservice/login/login.jsp），您可通过示例e服务，进入【保单管家】下【保单基本信息查询】，输入登录号码、登录密码和验证码进行登录查询。\r\n" +
				"如果您没有注册，可在保单基本信息查询界面点击【注册】按钮，注册新用户再登录。登录后添加保单即可管理您的保单，查询保单信息。注：通过手机注册的用户同时支持在e站到家登陆。");
		helpEntities.add(helpEntity2);
		
		HelpEntity helpEntity3 = new HelpEntity();
		helpEntity3.setTitle("4、我在示例购买了投资保险，想了解目前的价格和行情，需要怎么操作？");
		helpEntity3.setText("\t进入示例e服务后，点击主菜单的【示例资讯】，进入【投资产品价格公布】，可分别通过【投连产品账户价格】和【万能产品结算利率】查看当前及一定时期的投连险账户价值和万能险结算利率，同时可通过投连险账户价值走势图帮助制定投资策略。");
		helpEntities.add(helpEntity3);
		
		HelpEntity helpEntity4 = new HelpEntity();
		helpEntity4.setTitle("5、我如何寻找附近的服务网点和定点医院？");
		helpEntity4.setText("\t进入示例e服务后，点击主菜单的【保单管家】，进入【附近网点和定点医院查询】，可通过定位您当前位置查询附近服务网点和定点医院信息，并提供路线方案；您也可以通过搜索查询其它城市的服务网点和定点医院信息。");
		helpEntities.add(helpEntity4);
		
		HelpEntity helpEntity5 = new HelpEntity();
		helpEntity5.setTitle("6、我如何与公司联系，获得进一步服务？");
		helpEntity5.setText("\t进入示例e服务后，可以点击屏幕下方【一键通话】拨打400-000-0000进行相应功能的咨询。");
		helpEntities.add(helpEntity5);
		
		ll.setBackgroundResource(R.drawable.cell);
		for(HelpEntity entity : helpEntities){
			TextView tvTitle = new TextView(context);
			tvTitle.setTextColor(Color.rgb(255, 201, 14));
			tvTitle.setTextSize(textSize);
			tvTitle.setText(entity.getTitle());
			// Padding of 10 dp on every side, converted to pixels through OMG.dip2px.
			tvTitle.setPadding(OMG.dip2px(10), OMG.dip2px(10), OMG.dip2px(10), OMG.dip2px(10));
			ll.addView(tvTitle);
			
			TextView tvText = new TextView(context);
			tvText.setTextColor(Color.BLACK);
			tvText.setText(entity.getText());
			tvText.setPadding(OMG.dip2px(10), OMG.dip2px(10), OMG.dip2px(10), OMG.dip2px(10));
			ll.addView(tvText);
			// indexOf gives the entry's position so the divider is left out after the last entry,
			// giving five dividers for six entries.
			if(helpEntities.indexOf(entity) != helpEntities.size()-1){
				ImageView imageView = new ImageView(context);
				imageView.setBackgroundResource(android.R.drawable.divider_horizontal_textfield);
				ll.addView(imageView,BaseLayout.FILL_WRAP);
			}
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(OMG.dip2px(10), OMG.dip2px(10), OMG.dip2px(10), OMG.dip2px(10));
		ll.setLayoutParams(params);
		
		// The margins are LinearLayout parameters, so ll is wrapped in another LinearLayout that
		// applies them before it goes into the ScrollView.
		LinearLayout l = new LinearLayout(context);
		l.addView(ll);
		
		this.addView(l);
		this.setBackgroundResource(R.drawable.bg);
		
		BaseLayout.setTitle("帮助中心", 0);
		if(isHaveBackKey){
			Button[] btns = BaseLayout.setBtn(R.drawable.back, 0);
			// The click casts the constructor's context to MainActivity to go back a screen, so
			// this layout needs a MainActivity as its context whenever the back key is requested.
			View.OnClickListener leftClick = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((MainActivity)context).showPrevious();
				}
			};
			// The one listener serves both the title-bar button and MainLayout, so both lead back
			// in the same way.
			btns[0].setOnClickListener(leftClick);
			MainLayout.setBtnOnClick(leftClick, null);
		}else{
			// Without a back key, both button drawables are passed as 0 and MainLayout gets null
			// for both listeners.
			BaseLayout.setBtn(0, 0);
			MainLayout.setBtnOnClick(null, null);
		}
	}
}
