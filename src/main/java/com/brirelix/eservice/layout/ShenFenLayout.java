/*
 * Builds a scrolling claim-report screen where the insured person is verified either by name,
 * document type and document number, or by name and birth date. Two buttons at the top swap the
 * matching form panel into a ViewFlipper and record the current mode in isShenFen. The confirm
 * handler reads that flag to choose which form to check and which mode code to send. A successful
 * "verification" request stores the client number and name, then starts an "address" request whose
 * result opens BaoAnXinXiLayout. getDialog makes the date picker that writes the chosen date into
 * a button as year-month-day text.
 */
package com.brirelix.eservice.layout;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brirelix.eservice.BaseAty;
import com.brirelix.eservice.MainActivity;
import com.brirelix.eservice.R;
import com.brirelix.eservice.common.AppPublicData;
import com.brirelix.eservice.common.GetSpin;
import com.brirelix.eservice.common.LoadDataTask;
import com.brirelix.eservice.common.OMG;
import com.brirelix.eservice.entity.AddressEntity;
import com.brirelix.eservice.entity.CommonClass;
import com.brirelix.eservice.entity.IdentityBaseEntity;
import com.brirelix.eservice.entity.IdentityVerificationEntity;
import com.brirelix.eservice.entity.SpinEntity;

import java.util.Calendar;

public class ShenFenLayout extends ScrollView {

	/**
	 * True while the document-number form is shown. Each top button flips it. The confirm handler
	 * reads it to pick the fields to check and the mode code, "C" here and "B" for the birth-date
	 * form.
	 */
	private boolean isShenFen = true;

	/**
	 * The two form panels. Only one of them is a child of the flipper at a time.
	 */
	private LinearLayout yanzhengDateLL, yanzhengLL;

	private ViewFlipper yangzhengVf;

	/**
	 * Value of the chosen document-type SpinEntity, set by the spinner listener and sent as a
	 * verification parameter.
	 */
	private String zhengjianType;

	private Button zhengBtn, dateBtn;

	/**
	 * Client number from a "true" verification result, later passed on to BaoAnXinXiLayout.
	 */
	private String clntnum;

	/**
	 * Name typed in the active form, saved at the same moment as clntnum.
	 */
	private String insurantName;

	public ShenFenLayout(final Context context) {
		super(context);
		LinearLayout LL = new LinearLayout(context);
		LL.setOrientation(LinearLayout.VERTICAL);
		// Each side gets one twelfth of the screen width, so a 720 px wide screen gives 60 px on
		// each side.
		LL.setPadding(MainActivity.screenWidth / 12, OMG.dip2px(10), MainActivity.screenWidth / 12, OMG.dip2px(10));

		LinearLayout btnLL = new LinearLayout(context);

		LinearLayout zhengBtnLL = new LinearLayout(context);
		zhengBtnLL.setOrientation(LinearLayout.VERTICAL);

		zhengBtn = new Button(context);
		zhengBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Tapping the button that is already active does nothing, so the flipper never
				// gets the same panel twice.
				if (!isShenFen) {
					zhengBtn.setBackgroundResource(R.drawable.shenfen1);
					dateBtn.setBackgroundResource(R.drawable.dateyanzheng);
					yangzhengVf.setInAnimation(MainActivity.leftInAnimation);
					yangzhengVf.setOutAnimation(MainActivity.rightOutAnimation);
					// The incoming panel is added, showNext animates to it, and removeViewAt(0)
					// drops the old panel. This leaves one child, so the next switch can add the
					// old panel again; adding a view that still has a parent throws
					// IllegalStateException.
					yangzhengVf.addView(yanzhengLL);
					yangzhengVf.showNext();
					yangzhengVf.removeViewAt(0);
					isShenFen = true;
				}
			}
		});
		zhengBtn.setBackgroundResource(R.drawable.shenfen1);
		TextView zhengTv = new TextView(context);
		zhengTv.setTextColor(Color.BLACK);
		zhengTv.setText("身份证验证");
		zhengBtnLL.addView(zhengBtn, BaseLayout.WRAP_WRAP);
		zhengBtnLL.setGravity(Gravity.CENTER);
		zhengBtnLL.addView(zhengTv, BaseLayout.WRAP_WRAP);

		LinearLayout dateBtnLL = new LinearLayout(context);
		dateBtnLL.setOrientation(LinearLayout.VERTICAL);
		dateBtnLL.setGravity(Gravity.CENTER);
		dateBtn = new Button(context);
		dateBtn.setBackgroundResource(R.drawable.dateyanzheng);
		dateBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isShenFen) {
					zhengBtn.setBackgroundResource(R.drawable.shenfen);
					dateBtn.setBackgroundResource(R.drawable.dateyanzheng1);
					// These animations mirror the ones in the other button, so the date panel
					// slides in from the opposite side.
					yangzhengVf.setInAnimation(MainActivity.rightInAnimation);
					yangzhengVf.setOutAnimation(MainActivity.leftOutAnimation);
					yangzhengVf.addView(yanzhengDateLL);
					yangzhengVf.showNext();
					yangzhengVf.removeViewAt(0);
					isShenFen = false;
				}
			}
		});
		TextView dateTv = new TextView(context);
		dateTv.setTextColor(Color.BLACK);
		dateTv.setText("出生日期验证");
		dateBtnLL.addView(dateBtn, BaseLayout.WRAP_WRAP);
		dateBtnLL.addView(dateTv, BaseLayout.WRAP_WRAP);

		btnLL.addView(zhengBtnLL, BaseLayout.FILL_FILL_1);
		btnLL.addView(dateBtnLL, BaseLayout.FILL_FILL_1);

		yanzhengLL = new LinearLayout(context);
		yanzhengDateLL = new LinearLayout(context);
		yanzhengLL.setOrientation(LinearLayout.VERTICAL);
		yanzhengDateLL.setOrientation(LinearLayout.VERTICAL);
		// Both panels get one ninth of the screen width as side padding, so they line up inside
		// the flipper.
		yanzhengLL.setPadding(MainActivity.screenWidth / 9, OMG.dip2px(20), MainActivity.screenWidth / 9, OMG.dip2px(20));
		yanzhengDateLL.setPadding(MainActivity.screenWidth / 9, OMG.dip2px(20), MainActivity.screenWidth / 9, OMG.dip2px(20));

		TextView titleTV = new TextView(context);
		titleTV.setGravity(Gravity.CENTER);
		titleTV.setTextColor(Color.BLUE);
		titleTV.setText("身份证验证");

		TextView titleTVDate = new TextView(context);
		titleTVDate.setGravity(Gravity.CENTER);
		titleTVDate.setTextColor(Color.BLUE);
		titleTVDate.setText("出生日期验证");

		// Screens taller than 900 px get 22 sp titles, others get 18 sp.
		if (MainActivity.screenHeight > 900) {
			titleTV.setTextSize(22);
			titleTVDate.setTextSize(22);
		} else {
			titleTV.setTextSize(18);
			titleTVDate.setTextSize(18);
		}

		LinearLayout nameLL = new LinearLayout(context);
		nameLL.setOrientation(LinearLayout.VERTICAL);
		TextView nameTV = new TextView(context);
		nameTV.setTextColor(Color.BLACK);
		nameTV.setText("被保险人（出险人）姓名");
		final EditText nameShenEd = new EditText(context);
		nameShenEd.setBackgroundResource(R.drawable.bg_edit_lipei);
		nameShenEd.setHint("姓名");
		nameShenEd.setSingleLine();
		nameLL.addView(nameTV);
		nameLL.addView(nameShenEd);

		LinearLayout nameLLDate = new LinearLayout(context);
		nameLLDate.setOrientation(LinearLayout.VERTICAL);
		TextView nameTV1 = new TextView(context);
		nameTV1.setTextColor(Color.BLACK);
		nameTV1.setText("被保险人（出险人）姓名");
		final EditText nameDateEd = new EditText(context);
		nameDateEd.setBackgroundResource(R.drawable.bg_edit_lipei);
		nameDateEd.setHint("姓名");
		nameDateEd.setSingleLine();
		nameLLDate.addView(nameTV1);
		nameLLDate.addView(nameDateEd);

		LinearLayout typeLL = new LinearLayout(context);
		typeLL.setOrientation(LinearLayout.VERTICAL);
		TextView typeTV = new TextView(context);
		typeTV.setTextColor(Color.BLACK);
		typeTV.setText("被保险人（出险人）证件类型");
		final Spinner spin = new Spinner(context);

		ArrayAdapter<SpinEntity> adapter = new ArrayAdapter<SpinEntity>(context, android.R.layout.simple_spinner_item, GetSpin.getSpinValue(GetSpin.ZJLXSPIN));
		adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
		spin.setAdapter(adapter);
		spin.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Reads the selected SpinEntity from the spinner instead of using the position
				// argument, and keeps only its value.
				zhengjianType = ((SpinEntity) spin.getSelectedItem()).getValue();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		spin.setBackgroundResource(R.drawable.bg_edit_lipei);
		typeLL.addView(typeTV);
		typeLL.addView(spin);

		LinearLayout dateLL = new LinearLayout(context);
		dateLL.setOrientation(LinearLayout.VERTICAL);
		TextView dateTV = new TextView(context);
		dateTV.setTextColor(Color.BLACK);
		dateTV.setText("被保险人（出险人）出生日期");
		// A Button stands in for a field that cannot be typed into. Its text is either the prompt
		// or the date set by the picker.
		final Button dateEd = new Button(context);
		dateEd.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		dateEd.setBackgroundResource(R.drawable.bg_edit_lipei);
		dateEd.setText("请您选择出生日期");
		// The dialog is built once and shown again on each tap, starting at today's date.
		final DatePickerDialog date_pic = getDialog(dateEd, context);
		dateEd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				date_pic.show();
			}
		});
		dateLL.addView(dateTV);
		dateLL.addView(dateEd);

		LinearLayout numberLL = new LinearLayout(context);
		numberLL.setOrientation(LinearLayout.VERTICAL);
		TextView numberTV = new TextView(context);
		numberTV.setTextColor(Color.BLACK);
		numberTV.setText("被保险人（出险人）身份证号");
		final EditText numberEd = new EditText(context);
		numberEd.setSingleLine();
		numberEd.setMinEms(18);
		numberEd.setBackgroundResource(R.drawable.bg_edit_lipei);
		numberEd.setHint("证件号");
		numberLL.addView(numberTV);
		numberLL.addView(numberEd);

		// This empty spacer gives the date panel the same title-plus-three-rows shape as the
		// document panel, so the rows have the same heights.
		LinearLayout nullLL = new LinearLayout(context);

		yanzhengLL.addView(titleTV);
		yanzhengLL.addView(nameLL, BaseLayout.FILL_FILL_1);
		yanzhengLL.addView(typeLL, BaseLayout.FILL_FILL_1);
		yanzhengLL.addView(numberLL, BaseLayout.FILL_FILL_1);

		yanzhengDateLL.addView(titleTVDate);
		yanzhengDateLL.addView(nameLLDate, BaseLayout.FILL_FILL_1);
		yanzhengDateLL.addView(dateLL, BaseLayout.FILL_FILL_1);
		yanzhengDateLL.addView(nullLL, BaseLayout.FILL_FILL_1);

		yangzhengVf = new ViewFlipper(context);
		yangzhengVf.setBackgroundResource(R.drawable.bg_yanzheng);
		// The flipper starts with the document panel, which matches isShenFen starting as true.
		// The height is screenHeight / 10 * 5 with integer division first, so 1285 px gives 128 *
		// 5 = 640.
		yangzhengVf.addView(yanzhengLL, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, MainActivity.screenHeight / 10 * 5));

		// The button row takes two tenths of the screen height, worked out in the same truncating
		// way.
		LL.addView(btnLL, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, MainActivity.screenHeight / 10 * 2));
		LL.addView(yangzhengVf, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, MainActivity.screenHeight / 10 * 5));

		addView(LL, BaseLayout.FILL_FILL);
		setBackgroundResource(R.drawable.bg);

		// btns[0] is the back button and btns[1] the confirm button. The same two listeners are
		// also registered through MainLayout.setBtnOnClick.
		final Button[] btns = BaseLayout.setBtn(R.drawable.back, R.drawable.duigou);

		// Goes back to the previous screen. This cast requires the context to be a MainActivity.
		OnClickListener leftClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) context).showPrevious();
			}
		};
		OnClickListener rightClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShenFen) {
					// Hides the keyboard before any alert can open.
					OMG.getInputMethodManager().hideSoftInputFromWindow(nameShenEd.getWindowToken(), 0);
					// The checks run in order and stop at the first failure. Each failure shows an
					// alert whose OK button puts focus back on the field at fault.
					if (nameShenEd.getText().toString().equals("")) {
						OMG.getDialogBox().showAlertDialog("请您输入姓名", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								nameShenEd.requestFocus();
							}
						});
					} else if (nameShenEd.getText().toString().trim().length() < 2) {
						// The name is trimmed before its length is checked, so " A " becomes "A"
						// with length 1 and is rejected. A name made only of spaces is rejected
						// too.
						OMG.getDialogBox().showAlertDialog("您输入的姓名少于两个字符", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								nameShenEd.requestFocus();
							}
						});
					} else if (zhengjianType.equals("")) {
						// A chosen type whose value is an empty string counts as no choice.
						OMG.getDialogBox().showAlertDialog("请您选择证件类型", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								spin.requestFocus();
							}
						});
					} else if (numberEd.getText().toString().equals("")) {
						OMG.getDialogBox().showAlertDialog("请您输入证件号", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								numberEd.requestFocus();
							}
						});
					} else {
						// The CommonClass names the class the reply should be read into. okClick
						// is handed to the task and reads the result from getObj().
						final CommonClass commonClass = new CommonClass();
						commonClass.setMyclass(IdentityVerificationEntity.class);
						OnClickListener okClick = new OnClickListener() {
							@Override
							public void onClick(View v) {
								// A missing result object means no alert and no navigation.
								if (commonClass != null && commonClass.getObj() != null) {
									// Only the first base entity of the reply is checked.
									IdentityBaseEntity ibe = ((IdentityVerificationEntity) commonClass.getObj()).getBaseEntity()[0];
									// Only the exact string "true" counts as a pass. Any other
									// result shows the server's resultDesc.
									if (ibe.getResult().equals("true")) {
										clntnum = ibe.getClntnum();
										insurantName = nameShenEd.getText().toString();

										// This new CommonClass hides the outer one inside this
										// block, so the address reply is kept apart from the
										// verification reply.
										final CommonClass commonClass = new CommonClass();
										commonClass.setMyclass(AddressEntity.class);
										OnClickListener okClick = new OnClickListener() {
											@Override
											public void onClick(View v) {
												if (commonClass != null && commonClass.getObj() != null) {
													// The next screen gets mode "C" and the document
													// number the user typed.
													AddressEntity address = (AddressEntity) commonClass.getObj();
													((MainActivity) context).showNext(new BaoAnXinXiLayout(context, address, clntnum, insurantName, "C", numberEd
															.getText().toString()));
												}
											}
										};
										// The address request is sent with no parameters.
										LoadDataTask load = new LoadDataTask((BaseAty) context, "正在加载...", "ZXService", "address", commonClass, okClick, null);
										load.execute();
									} else {
										OMG.getDialogBox().showAlertDialog(ibe.getResultDesc(), null);
									}
								}
							}
						};
						// Parameters go by position: IMEI, app id, mode, name, document number,
						// document type and birth date. Here the birth date is empty.
						LoadDataTask load = new LoadDataTask((BaseAty) context, "正在加载...", "ZXService", "verification", commonClass, okClick, null);
						load.execute(AppPublicData.getImei(), AppPublicData.getAppIdPackage(), "C", nameShenEd.getText().toString(), numberEd.getText().toString(),
								zhengjianType, "");
					}
				} else {
					// This path checks the birth-date form only.
					OMG.getInputMethodManager().hideSoftInputFromWindow(nameDateEd.getWindowToken(), 0);
					if (nameDateEd.getText().toString().equals("")) {
						OMG.getDialogBox().showAlertDialog("请您输入姓名", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								nameDateEd.requestFocus();
							}
						});
					} else if (dateEd.getText().toString().equals("") || dateEd.getText().toString().equals("请您选择出生日期")) {
						// the button still shows its prompt until a date has been picked
						OMG.getDialogBox().showAlertDialog("请您选择出生日期", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dateEd.requestFocus();
							}
						});
					} else {
						// Unlike the document path, this one asks for confirmation before anything
						// is sent.
						OMG.getDialogBox().showAlertDialog("您确定提交数据吗？", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The same two-step chain as the document path: verification
								// first, then address.
								final CommonClass commonClass = new CommonClass();
								commonClass.setMyclass(IdentityVerificationEntity.class);
								OnClickListener okClick = new OnClickListener() {
									@Override
									public void onClick(View v) {
										if (commonClass != null && commonClass.getObj() != null) {
											IdentityBaseEntity ibe = ((IdentityVerificationEntity) commonClass.getObj()).getBaseEntity()[0];
											if (ibe.getResult().equals("true")) {
												clntnum = ibe.getClntnum();
												insurantName = nameDateEd.getText().toString();
												final CommonClass commonClass = new CommonClass();
												commonClass.setMyclass(AddressEntity.class);
												OnClickListener okClick = new OnClickListener() {
													@Override
													public void onClick(View v) {
														if (commonClass != null && commonClass.getObj() != null) {
															// The next screen gets mode "B" and the date exactly
															// as shown on the button, with dashes.
															AddressEntity address = (AddressEntity) commonClass.getObj();
															((MainActivity) context).showNext(new BaoAnXinXiLayout(context, address, clntnum, insurantName, "B",
																	dateEd.getText().toString()));
														}
													}
												};
												LoadDataTask load = new LoadDataTask((BaseAty) context, "正在加载...", "ZXService", "address", commonClass, okClick, null);
												load.execute();
											} else {
												OMG.getDialogBox().showAlertDialog(ibe.getResultDesc(), null);
											}
										}
									}
								};
								// Here the document number and type are empty strings and only the
								// date is filled.
								LoadDataTask load = new LoadDataTask((BaseAty) context, "正在加载...", "ZXService", "verification", commonClass, okClick, null);
								// The dashes are removed for the request, so "1990-03-07" is sent
								// as "19900307".
								load.execute(AppPublicData.getImei(), AppPublicData.getAppIdPackage(), "B", nameDateEd.getText().toString(), "", "",
										dateEd.getText().toString().replaceAll("-", ""));
							}
						}, null);
					}
				}
			}
		};
		// The same listeners serve both the returned buttons and the MainLayout registration, so
		// either route runs the same logic.
		btns[0].setOnClickListener(leftClick);
		btns[1].setOnClickListener(rightClick);
		MainLayout.setBtnOnClick(leftClick, rightClick);

		BaseLayout.setTitle("理赔报案", 0);
	}

	/**
	 * 和Date Picker Dialog绑定在一起的Text
	 */
	public static DatePickerDialog getDialog(final Button text, Context context) {

		// Gives the current year, month and day as the picker's starting date.
		Calendar calendar = Calendar.getInstance();

		OnDateSetListener dateListener = new OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
				String monthStr = "", dayStr = "";
				// The picker's month counts from zero, so 1 is added. Values below 10 get a
				// leading zero, so month 2 (March) becomes "03".
				if (month + 1 < 10) {
					monthStr = "0" + (month + 1);
				} else {
					monthStr = "" + (month + 1);
				}

				// Days are padded the same way, so 7 becomes "07".
				if (dayOfMonth < 10) {
					dayStr = "0" + dayOfMonth;
				} else {
					dayStr = "" + dayOfMonth;
				}

				// The result is written into the button, for example "1990-03-07". The confirm
				// handler reads it back from there.
				text.setText(year + "-" + monthStr + "-" + dayStr);
			}
		};
		// Calendar.DATE is the day of the month, so the dialog opens on today.
		return new DatePickerDialog(context, dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
	}

}
