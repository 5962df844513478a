/*
 * Builds a scrollable claim-report form: text fields, three SpinEntity spinners, a date button,
 * two SlipButton toggles, and a two-level region pick in which choosing an entry in shengSpin
 * rebuilds shiSpin from that entry's AddressBaseEntity2 array. Spinner listeners copy each
 * selection's value and text into instance fields, and the confirm handler later reads those
 * fields. That handler checks the inputs in a fixed order and shows a summary for confirmation. It
 * then runs a LoadDataTask against "ZXService"/"report", whose ReportEntity result either opens a
 * TishiLayout or shows its description.
 */
package com.brirelix.eservice.layout;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brirelix.eservice.BaseAty;
import com.brirelix.eservice.MainActivity;
import com.brirelix.eservice.R;
import com.brirelix.eservice.common.AppPublicData;
import com.brirelix.eservice.common.GetSpin;
import com.brirelix.eservice.common.LoadDataTask;
import com.brirelix.eservice.common.OMG;
import com.brirelix.eservice.entity.AddressBaseEntity1;
import com.brirelix.eservice.entity.AddressBaseEntity2;
import com.brirelix.eservice.entity.AddressEntity;
import com.brirelix.eservice.entity.CommonClass;
import com.brirelix.eservice.entity.ReportBaseEntity;
import com.brirelix.eservice.entity.ReportEntity;
import com.brirelix.eservice.entity.SpinEntity;
import com.brirelix.eservice.widget.SlipButton;

import java.util.ArrayList;
import java.util.List;

public class BaoAnXinXiLayout extends LinearLayout{
	/**
	 * guanxi, type, sheng and shi hold getValue() of the current item in their spinners and are
	 * what the request sends. The matching ...String fields hold getText() of the same items and
	 * are used only in the summary dialog. All stay null until the matching onItemSelected runs.
	 */
	private String guanxi;
	private String type;
	private String sheng;
	private String shi;
	private String guanxiString;
	private String typeString;
	private String shengString;
	private String shiString;
	/**
	 * The context is cast to MainActivity for navigation and to BaseAty for LoadDataTask, so it
	 * has to be both. clntnum and insurantName go unchanged into the request, and date is used
	 * only in the title.
	 */
	public BaoAnXinXiLayout(final Context context, AddressEntity addressEntity, final String clntnum, final String insurantName, String yanzhengType, String date) {
		super(context);
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		TextView titleTv = new TextView(context);
		// yanzhengType picks the label under the name: "B" shows date as a birth date, "C" as an
		// ID number, and any other value leaves the title text empty.
		if(yanzhengType.equals("B")){
			titleTv.setText(insurantName+"\n出生日期:"+date);
		} else if(yanzhengType.equals("C")){
			titleTv.setText(insurantName+"\n证件号:"+date);
		}
		titleTv.setGravity(Gravity.CENTER_VERTICAL);
		TextPaint tp = titleTv.getPaint();
		tp.setFakeBoldText(true);
		ll.addView(titleTv);
		ScrollView xinxiSv = new ScrollView(context);
		LinearLayout xinxiLL = new LinearLayout(context);
		xinxiLL.setOrientation(LinearLayout.VERTICAL);
		LinearLayout rowLL = new LinearLayout(context);
		rowLL.setPadding(OMG.dip2px(5), OMG.dip2px(5), OMG.dip2px(5), OMG.dip2px(5));
		TextView textView = new TextView(context);
		textView.setText("报案人姓名");
		final EditText barxmEdt = new EditText(context);
		barxmEdt.setSingleLine(true);
		barxmEdt.setBackgroundResource(R.drawable.bg_edit_lipei);
		barxmEdt.setHint("姓名");
		rowLL.addView(textView,BaseLayout.LLLP_TITLE);
		rowLL.addView(barxmEdt,BaseLayout.LLLP_TEXT);
		xinxiLL.addView(rowLL);
		LinearLayout rowLL1 = new LinearLayout(context);
		rowLL1.setPadding(OMG.dip2px(5), OMG.dip2px(5), OMG.dip2px(5), OMG.dip2px(5));
		TextView textView1 = new TextView(context);
		textView1.setText("报案人电话");
		final EditText bardhEdt = new EditText(context);
		bardhEdt.setSingleLine(true);
		bardhEdt.setInputType(InputType.TYPE_CLASS_PHONE);
		bardhEdt.setBackgroundResource(R.drawable.bg_edit_lipei);
		bardhEdt.setHint("电话");
		rowLL1.addView(textView1,BaseLayout.LLLP_TITLE);
		rowLL1.addView(bardhEdt,BaseLayout.LLLP_TEXT);
		xinxiLL.addView(rowLL1);
		LinearLayout rowLL2 = new LinearLayout(context);
		rowLL2.setPadding(OMG.dip2px(5), OMG.dip2px(5), OMG.dip2px(5), OMG.dip2px(5));
		TextView textView2 = new TextView(context);
		textView2.setText("与出险人关系");
		final Spinner gxSpin = new Spinner(context);
		// The confirm handler treats an entry whose value is "" as not chosen, so an empty-valued
		// item in this list acts as the "nothing selected" case.
		ArrayAdapter<SpinEntity> adapter = new ArrayAdapter<SpinEntity>(context,android.R.layout.simple_spinner_item,GetSpin.getSpinValue(GetSpin.BARGXSPIN));
		adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
		gxSpin.setAdapter(adapter);
		gxSpin.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The value goes into the request, while the text is used only by the confirmation
				// summary.
				guanxi=((SpinEntity)gxSpin.getSelectedItem()).getValue();
				guanxiString=((SpinEntity)gxSpin.getSelectedItem()).getText();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			
		});
		gxSpin.setBackgroundResource(R.drawable.bg_edit_lipei);
		rowLL2.addView(textView2,BaseLayout.LLLP_TITLE);
		rowLL2.addView(gxSpin,BaseLayout.LLLP_TEXT);
		xinxiLL.addView(rowLL2);
		LinearLayout rowLL3 = new LinearLayout(context);
		rowLL3.setPadding(OMG.dip2px(5), OMG.dip2px(5), OMG.dip2px(5), OMG.dip2px(5));
		TextView textView3 = new TextView(context);
		textView3.setText("出险人电话");
		final EditText cxrdhEdt = new EditText(context);
		cxrdhEdt.setSingleLine(true);
		cxrdhEdt.setInputType(InputType.TYPE_CLASS_PHONE);
		cxrdhEdt.setBackgroundResource(R.drawable.bg_edit_lipei);
		cxrdhEdt.setHint("电话");
		rowLL3.addView(textView3,BaseLayout.LLLP_TITLE);
		rowLL3.addView(cxrdhEdt,BaseLayout.LLLP_TEXT);
		xinxiLL.addView(rowLL3);
		LinearLayout rowLL4 = new LinearLayout(context);
		rowLL4.setPadding(OMG.dip2px(5), OMG.dip2px(5), OMG.dip2px(5), OMG.dip2px(5));
		TextView textView4 = new TextView(context);
		textView4.setText("申请理赔类型");
		final Spinner typeSpin = new Spinner(context);
		ArrayAdapter<SpinEntity> typeAdapter = new ArrayAdapter<SpinEntity>(context,android.R.layout.simple_spinner_item,GetSpin.getSpinValue(GetSpin.LPLXSPIN));
		typeAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
		typeSpin.setAdapter(typeAdapter);
		typeSpin.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				type=((SpinEntity)typeSpin.getSelectedItem()).getValue();
				typeString=((SpinEntity)typeSpin.getSelectedItem()).getText();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			
		});
		typeSpin.setBackgroundResource(R.drawable.bg_edit_lipei);
		rowLL4.addView(textView4,BaseLayout.LLLP_TITLE);
		rowLL4.addView(typeSpin,BaseLayout.LLLP_TEXT);
		xinxiLL.addView(rowLL4);
		LinearLayout rowLL5 = new LinearLayout(context);
		rowLL5.setPadding(OMG.dip2px(5), OMG.dip2px(5), OMG.dip2px(5), OMG.dip2px(5));
		TextView textView5 = new TextView(context);
		textView5.setText("出险时间");
		final Button dateEd = new Button(context);
		dateEd.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		dateEd.setBackgroundResource(R.drawable.bg_edit_lipei);
		dateEd.setHint("请您选择出险时间");
	    // The dialog is built once and reused on every click. Whatever text ends up in dateEd is
	    // what the summary shows and, with hyphens removed, what the request sends.
	    final DatePickerDialog date_pic = ShenFenLayout.getDialog(dateEd,context);
	    dateEd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				date_pic.show();
			}
		});
		rowLL5.addView(textView5,BaseLayout.LLLP_TITLE);
		rowLL5.addView(dateEd,BaseLayout.LLLP_TEXT);
		xinxiLL.addView(rowLL5);
		LinearLayout rowLL6 = new LinearLayout(context);
		rowLL6.setGravity(Gravity.CENTER_VERTICAL);
		rowLL6.setPadding(OMG.dip2px(5), OMG.dip2px(5), OMG.dip2px(5), OMG.dip2px(5));
		TextView textView6 = new TextView(context);
		textView6.setText("是否死亡");
		LinearLayout deadLL = new LinearLayout(context);
		final SlipButton deadStn = new SlipButton(context);
		// 134 by 67 is passed as raw pixels, not through OMG.dip2px like the paddings, so its
		// physical size depends on screen density.
		deadLL.addView(deadStn,new LinearLayout.LayoutParams(134, 67));
		rowLL6.addView(textView6,BaseLayout.LLLP_TITLE);
		rowLL6.addView(deadLL,BaseLayout.LLLP_TEXT);
		xinxiLL.addView(rowLL6);
		LinearLayout rowLL7 = new LinearLayout(context);
		rowLL7.setGravity(Gravity.CENTER_VERTICAL);
		rowLL7.setPadding(OMG.dip2px(5), OMG.dip2px(5), OMG.dip2px(5), OMG.dip2px(5));
		TextView textView7 = new TextView(context);
		textView7.setText("是否住院");
		LinearLayout hospitalLL = new LinearLayout(context);
		final SlipButton hospitalStn = new SlipButton(context);
		hospitalLL.addView(hospitalStn,new LinearLayout.LayoutParams(134, 67));
		rowLL7.addView(textView7,BaseLayout.LLLP_TITLE);
		rowLL7.addView(hospitalLL,BaseLayout.LLLP_TEXT);
		xinxiLL.addView(rowLL7);
		LinearLayout rowLL8 = new LinearLayout(context);
		rowLL8.setPadding(OMG.dip2px(5), OMG.dip2px(5), OMG.dip2px(5), OMG.dip2px(5));
		rowLL8.setOrientation(LinearLayout.VERTICAL);
		LinearLayout shengLL = new LinearLayout(context);
		shengLL.setGravity(Gravity.CENTER_VERTICAL);
		TextView textView8 = new TextView(context);
		textView8.setText("理赔受理地区");
		
		// shiSpin is created before shengSpin because shengSpin's listener replaces shiSpin's
		// adapter. shiSpin has no adapter until the first sheng selection arrives.
		final Spinner shiSpin = new Spinner(context);
		shiSpin.setBackgroundResource(R.drawable.bg_edit_lipei);
		shiSpin.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				shi=((SpinEntity)shiSpin.getSelectedItem()).getValue();
				shiString=((SpinEntity)shiSpin.getSelectedItem()).getText();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		final Spinner shengSpin = new Spinner(context);
		shengSpin.setBackgroundResource(R.drawable.bg_edit_lipei);
		AddressBaseEntity1[] addressEntity1 = addressEntity.getAddressBaseEntity();

		List<SpinEntity> shengList = new ArrayList<SpinEntity>();
		// Index 0 is a placeholder with value "", so each real entry sits one position after its
		// addressEntity1 index. The confirm handler uses that empty value to detect that no sheng
		// was chosen.
		SpinEntity choose = new SpinEntity("","--请您选择--");
		shengList.add(choose);
		for (int i = 0; i < addressEntity1.length; i++) {
			SpinEntity ct = new SpinEntity(addressEntity1[i].getDescItem(),addressEntity1[i].getShortDesc());
			shengList.add(ct);
		}
		ArrayAdapter<SpinEntity> shengAdapter = new ArrayAdapter<SpinEntity>(
				context,
				android.R.layout.simple_spinner_item,
				shengList);

		shengAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
		shengSpin.setAdapter(shengAdapter);
		shengSpin.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				sheng=((SpinEntity)shengSpin.getSelectedItem()).getValue();
				shengString=((SpinEntity)shengSpin.getSelectedItem()).getText();
				List<SpinEntity> shiList = new ArrayList<SpinEntity>();
				SpinEntity choose = new SpinEntity("","--请您选择--");
				shiList.add(choose);
				// At position 0 (the placeholder) shiList keeps only its own placeholder.
				// Otherwise position-1 maps back to the array; for example, position 3 loads the
				// AddressBaseEntity2 list of addressEntity1[2].
				if(position>0){
					AddressBaseEntity2[] shiEntity = addressEntity.getAddressBaseEntity()[position-1].getAddressBaseEntity2();
					
					for (int j = 0; j < shiEntity.length; j++) {
						SpinEntity ct = new SpinEntity(shiEntity[j].getDescItem(),shiEntity[j].getShortDesc());
						shiList.add(ct);
					}
				}
				// A fresh adapter is built on every sheng change, so the shi choices always belong
				// to the current sheng and the previous list is dropped.
				ArrayAdapter<SpinEntity> shiAdapter = new ArrayAdapter<SpinEntity>(
						context,
						android.R.layout.simple_spinner_item,
						shiList);
				shiAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
				shiSpin.setAdapter(shiAdapter);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			
		});
		shengLL.addView(textView8,BaseLayout.LLLP_TITLE);
		shengLL.addView(shengSpin,BaseLayout.LLLP_TEXT);
		LinearLayout shiLL = new LinearLayout(context);
		// An empty LinearLayout fills the title column so that shiSpin lines up under shengSpin.
		shiLL.addView(new LinearLayout(context),BaseLayout.LLLP_TITLE);
		shiLL.addView(shiSpin,BaseLayout.LLLP_TEXT);
		rowLL8.addView(shengLL);
		rowLL8.addView(shiLL);
		xinxiLL.addView(rowLL8);
		xinxiSv.addView(xinxiLL);
		xinxiSv.setPadding(OMG.dip2px(10), OMG.dip2px(10), OMG.dip2px(10), OMG.dip2px(10));
		xinxiSv.setBackgroundResource(R.drawable.cell);
		ll.addView(xinxiSv);
		ll.setPadding(OMG.dip2px(10), OMG.dip2px(10), OMG.dip2px(10), OMG.dip2px(10));
		addView(ll);
		setBackgroundResource(R.drawable.bg);
		// btns[0] is the back button and btns[1] the confirm button. The same two listeners are
		// also handed to MainLayout further down.
		Button[] btns = BaseLayout.setBtn(R.drawable.back,R.drawable.duigou);
		View.OnClickListener leftClick = new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				((MainActivity)context).showPrevious();
			}
		};
		View.OnClickListener rightClick = new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The checks run in this order and stop at the first failure. That alert's button
				// then moves focus to the control it names. Text fields count as empty only when
				// they equal "" exactly, so whitespace-only input passes.
				if(barxmEdt.getText().toString().equals("")){
					OMG.getDialogBox().showAlertDialog("请您填写报案人姓名", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							barxmEdt.requestFocus();
						}
					});
				} else if(bardhEdt.getText().toString().equals("")){
					OMG.getDialogBox().showAlertDialog("请您填写报案人电话", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							bardhEdt.requestFocus();
						}
					});
				} else if(guanxi.equals("")){
					OMG.getDialogBox().showAlertDialog("请您选择与出险人关系", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							gxSpin.requestFocus();
						}
					});
				} else if(cxrdhEdt.getText().toString().equals("")){
					OMG.getDialogBox().showAlertDialog("请您填写出险人电话", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							cxrdhEdt.requestFocus();
						}
					});
				} else if(type.equals("")){
					OMG.getDialogBox().showAlertDialog("请您选择申请理赔类型", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							typeSpin.requestFocus();
						}
					});
				} else if(sheng.equals("")){
					OMG.getDialogBox().showAlertDialog("请您选择分公司", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							shengSpin.requestFocus();
						}
					});
				} else if(shi.equals("")){
					OMG.getDialogBox().showAlertDialog("请您选择支公司", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							shiSpin.requestFocus();
						}
					});
				} else {
					// All checks passed. The summary shows spinner texts, the toggles as yes/no,
					// and the sheng and shi texts joined without a separator. Its positive button
					// starts the request.
					OMG.getDialogBox().showAlertDialog("报案信息\n"+
															"报案人姓名："+barxmEdt.getText().toString()+
															"\n报案人电话："+bardhEdt.getText().toString()+
															"\n与出险人关系："+guanxiString+
															"\n出险人电话："+cxrdhEdt.getText().toString()+
															"\n申请理赔类型："+typeString+
															"\n出险时间："+dateEd.getText().toString()+
															"\n是否死亡："+(deadStn.getValue()?"是":"否")+
															"\n是否住院："+(hospitalStn.getValue()?"是":"否")+
															"\n理赔受理地区："+shengString+shiString+
															"\n您确定提交吗？", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// CommonClass is given ReportEntity.class so that LoadDataTask can
							// fill getObj() with a ReportEntity, which okClick then casts back.
							final CommonClass commonClass = new CommonClass();
							commonClass.setMyclass(ReportEntity.class);
							OnClickListener okClick = new OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									// okClick acts only when an object came back, and it inspects
									// just the first ReportBaseEntity of the response.
									if(commonClass != null && commonClass.getObj() !=null){
										ReportBaseEntity rbe = ((ReportEntity)commonClass.getObj()).getResbBaseEntity()[0];
										// A result of "true" opens TishiLayout with the chosen
										// type's text. Any other result shows getResultDesc(),
										// with the raw result appended on a new line unless the
										// result is null or "false".
										if("true".equals(rbe.getResult())){
											((MainActivity) context).showNext(new TishiLayout(context,((SpinEntity)typeSpin.getSelectedItem()).getText()));
										} else {
											if(rbe.getResult() != null && !"false".equals(rbe.getResult())){
												rbe.setResultDesc(rbe.getResultDesc()+"\n"+rbe.getResult());
											}
											OMG.getDialogBox().showAlertDialog(rbe.getResultDesc(), null);
										}
									}
								}
							};
							// "ZXService" and "report" name the remote service and method. okClick
							// runs with the filled commonClass once the task completes.
							LoadDataTask load = new LoadDataTask((BaseAty)context, "正在加载...", "ZXService","report",commonClass,okClick,null);
							// The argument order is the request's parameter order: the getImei()
							// and getAppIdPackage() values, clntnum, insurantName, reporter name,
							// guanxi, type, dead flag, hospital flag, date, sheng, shi, reporter
							// phone, then the other phone. The toggles become "1"/"0" and hyphens
							// are stripped from the date, so "12-34" becomes "1234".
							load.execute(AppPublicData.getImei(),AppPublicData.getAppIdPackage(),clntnum,insurantName,barxmEdt.getText().toString(),guanxi,type,
									deadStn.getValue()?"1":"0",hospitalStn.getValue()?"1":"0",dateEd.getText().toString().replaceAll("-", ""),sheng,shi,bardhEdt.getText().toString(),cxrdhEdt.getText().toString());
						}
					}, null);
				}
			}
		};
		// The handlers are bound both to these buttons and, on the next line, through
		// MainLayout.setBtnOnClick, so either entry point runs the same back and submit logic.
		btns[0].setOnClickListener(leftClick);
		btns[1].setOnClickListener(rightClick);
		MainLayout.setBtnOnClick(leftClick, rightClick);
		BaseLayout.setTitle("报案信息", 0);
	}

}
