/*
 * Builds an answer card of numbered cells for four question groups. For each group whose
 * answered-flag array in Isselect is non-null, it shows that group's header and adds one square
 * cell per question to the group's PredicateLayout, styled by whether the question is answered.
 * Tapping a cell stores the cell's zero-based position in the matching carddown field. Then,
 * depending on carddown.now, it either sets that exam screen's static nn to 99 and closes, or
 * opens that exam activity with extra "n" of 10000 and closes. Cell size comes from the screen
 * width, which onCreate measures before any cells are built.
 */
package com.example.hongxinxc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hongxinxc.exam.Isselect;
import com.example.hongxinxc.exam.Useranswer;
import com.example.hongxinxc.exam.carddown;
import com.example.hongxinxc.exam.examanswer;
import com.example.hongxinxc.exam.examjudge;
import com.example.hongxinxc.exam.exammultiply;
import com.example.hongxinxc.exam.examsingle;
import com.example.hongxinxcyhkst.R;
import com.umeng.analytics.MobclickAgent;

public class answercard extends Activity {
	ImageButton back;

	TextView carddanxuan;
	TextView carddx;
	TextView cardpd;
	TextView cardwd;

	PredicateLayout danxuan;
	PredicateLayout dx;
	PredicateLayout pd;
	PredicateLayout wd;

	/**
	 * These are the arrays held in Isselect's static fields, assigned by reference, and their
	 * lengths set how many cells each group gets.
	 */
	boolean[] danxuanAnswered;
	boolean[] dxAnswered;
	boolean[] pdAnswered;
	boolean[] wdAnswered;

	Useranswer answer = new Useranswer();

	/**
	 * Cells built by add, one per flag, kept so listeners can be attached once the cells are in
	 * the layout.
	 */
	TextView[] danxuant;
	TextView[] dxt;
	TextView[] pdt;
	TextView[] wdt;

	/**
	 * Screen width in pixels, which add uses for cell size, so it must be read before any group is
	 * built.
	 */
	int width;

	/**
	 * Loop counter kept as a field, so a listener must not read it inside onClick, because by then
	 * it holds the array length.
	 */
	int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//去掉Activity的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);     

		setContentView(R.layout.answercard);
		MyApplication.getInstance().addActivity(answercard.this);

		back = (ImageButton) findViewById(R.id.cardback);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finish();
			}
		});

		danxuanAnswered = Isselect.danxuan;
		dxAnswered = Isselect.dx;
		pdAnswered = Isselect.pd;
		wdAnswered = Isselect.wd;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;

		danxuan = (PredicateLayout) findViewById(R.id.danxuan);
		pd = (PredicateLayout) findViewById(R.id.pd);
		wd = (PredicateLayout) findViewById(R.id.wd);
		dx = (PredicateLayout) findViewById(R.id.dx);

		carddanxuan = (TextView) findViewById(R.id.carddanxuan);
		carddx = (TextView) findViewById(R.id.carddx);
		cardpd = (TextView) findViewById(R.id.cardpd);
		cardwd = (TextView) findViewById(R.id.cardwd);

		// Headers start hidden, so a group with a null array shows neither header nor cells.
		carddanxuan.setVisibility(View.INVISIBLE);
		carddx.setVisibility(View.INVISIBLE);
		cardpd.setVisibility(View.INVISIBLE);
		cardwd.setVisibility(View.INVISIBLE);

		if (danxuanAnswered != null) {
			carddanxuan.setVisibility(View.VISIBLE);
			danxuant = new TextView[danxuanAnswered.length];
		    danxuan =add(danxuant, danxuan, danxuanAnswered);
			for ( index = 0; index < danxuant.length; index++) {

				// The tag holds the cell's position so the listener's field initializer can copy
				// it.
				danxuant[index].setTag(index);

				danxuant[index].setOnClickListener(new OnClickListener() {
					// This initializer runs when the listener is created inside the loop, so k
					// keeps the current position; the third cell gets k = 2 and toasts "单选题3".
					int k = (Integer) danxuant[index].getTag();

					@Override
					public void onClick(View arg0) {
						// Only now == 1 closes back to the single-choice screen with nn = 99, and
						// every other value, including ones outside 1 to 4, starts a new
						// examsingle.
						if(carddown.now ==1){

							carddown.danxuan = k;
							examsingle.nn = 99;
							finish();
						}else{

							carddown.danxuan = k;
							Intent intent = new Intent();
							intent.setClass(answercard.this,
									examsingle.class);
							intent.putExtra("n", 10000);
							startActivity(intent);
							finish();
						}

						// Runs after finish() as well, since finish only schedules the close.
						Toast.makeText(answercard.this, "单选题" + (k + 1),
								Toast.LENGTH_SHORT).show();

					}
				});
			}
		}

		if (pdAnswered != null) {
			cardpd.setVisibility(View.VISIBLE);
			pdt = new TextView[pdAnswered.length];
			pd = add(pdt, pd, pdAnswered);

			for ( index = 0; index < pdt.length; index++) {

				pdt[index].setTag(index);

				pdt[index].setOnClickListener(new OnClickListener() {
					int k = (Integer) pdt[index].getTag();

					@Override
					public void onClick(View arg0) {
						// For judgement cells only now == 3 closes in place. Values 1, 2 and 4
						// open examjudge, and any other value does nothing but toast.
						switch(carddown.now){
						case 1 :
							carddown.pd = k;
							Intent in = new Intent();
							in.setClass(answercard.this,
									examjudge.class);
							in.putExtra("n", 10000);
							startActivity(in);
							finish();
							break;
						case 2 :
							carddown.pd = k;
							Intent intent = new Intent();
							intent.setClass(answercard.this,
									examjudge.class);
							intent.putExtra("n", 10000);
							startActivity(intent);
							finish();

							break;
						case 3 :
							carddown.pd = k;
							examjudge.nn = 99;
							finish();

							break;
						case 4 :
							carddown.pd = k;
							Intent i = new Intent();
							i.setClass(answercard.this,
									examjudge.class);
							i.putExtra("n", 10000);
							startActivity(i);
							finish();
							break;
						}

						Toast.makeText(answercard.this, "判断题" + (k + 1),
								Toast.LENGTH_SHORT).show();

					}
				});
			}
		}

		if (dxAnswered != null) {
			carddx.setVisibility(View.VISIBLE);
			dxt = new TextView[dxAnswered.length];
			dx = add(dxt, dx, dxAnswered);

			for (index = 0; index < dxt.length; index++) {
				dxt[index].setTag(index);

				dxt[index].setOnClickListener(new OnClickListener() {
					int k = (Integer) dxt[index].getTag();

					@Override
					public void onClick(View arg0) {
						// For multiple-choice cells only now == 2 closes in place, while 1, 3 and
						// 4 open exammultiply.
						switch(carddown.now){
						case 1 :
							carddown.dx = k;
							Intent in = new Intent();
							in.setClass(answercard.this,
									exammultiply.class);
							in.putExtra("n", 10000);
							startActivity(in);
							finish();

							break;
						case 2 :
							carddown.dx = k;
							exammultiply.nn = 99;
							finish();

							break;
						case 3 :
							carddown.dx = k;
							Intent intent = new Intent();
							intent.setClass(answercard.this,
									exammultiply.class);
							intent.putExtra("n", 10000);
							startActivity(intent);
							finish();

							break;
						case 4 :
							carddown.dx = k;
							Intent i = new Intent();
							i.setClass(answercard.this,
									exammultiply.class);
							i.putExtra("n", 10000);
							startActivity(i);
							finish();

							break;

						}

						Toast.makeText(answercard.this, "多选题" + (k + 1),
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		}

		if (wdAnswered != null) {
			cardwd.setVisibility(View.VISIBLE);
			wdt = new TextView[wdAnswered.length];
			wd = add(wdt, wd, wdAnswered);

			for (index = 0; index < wdt.length; index++) {
				wdt[index].setTag(index);
				wdt[index].setOnClickListener(new OnClickListener() {
					int k = (Integer) wdt[index].getTag();

					@Override
					public void onClick(View arg0) {
						// For question-and-answer cells only now == 4 closes in place, while 1 to
						// 3 open examanswer.
						switch(carddown.now){
						case 1 :
							carddown.wd = k;
							Intent in = new Intent();
							in.setClass(answercard.this,
									examanswer.class);
							in.putExtra("n", 10000);
							startActivity(in);
							finish();
							break;
						case 2 :
							carddown.wd = k;
							Intent i = new Intent();
							i.setClass(answercard.this,
									examanswer.class);
							i.putExtra("n", 10000);
							startActivity(i);
							finish();

							break;
						case 3 :
							carddown.wd = k;
							Intent intent = new Intent();
							intent.setClass(answercard.this,
									examanswer.class);
							intent.putExtra("n", 10000);
							startActivity(intent);
							finish();

							break;
						case 4 :
							carddown.wd = k;
							examanswer.nn = 99;
							finish();
							break;

						}

						Toast.makeText(answercard.this, "问答题" + (k + 1),
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		}

	}


	/**
	 * Fills textViews with new cells labelled from 1 and makes each one square at a tenth of
	 * width, so a 1080 px screen gives 108 px cells. Answered cells get cardtext1 and the rest
	 * cardtext. Cells are appended in order, and the method returns the same layout it was given.
	 * answered must be at least as long as textViews.
	 */
	public PredicateLayout add(TextView[] textViews, PredicateLayout layout,
			boolean[] answered) {
		for (int i = 0; i < textViews.length; i++) {
			textViews[i] = new TextView(this);
			textViews[i].setText((i + 1) + "");
			// The view id equals the zero-based position within its group.
			textViews[i].setId(i);
			textViews[i].setWidth(width / 10);
			textViews[i].setHeight(width / 10);
			textViews[i].setGravity(Gravity.CENTER);
			textViews[i].setBackgroundResource(R.drawable.cardtext);

			if (answered[i]) {
				textViews[i].setBackgroundResource(R.drawable.cardtext1);
			} else {
				textViews[i].setBackgroundResource(R.drawable.cardtext);
			}

			layout.addView(textViews[i]);
		}
		return layout;

	}

		@Override
		public void onResume() {
			super.onResume();
			// Resumes the Umeng analytics session for this screen, paired with the pause call in
			// onPause.
			MobclickAgent.onResume(this);
		}

		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}

	}
