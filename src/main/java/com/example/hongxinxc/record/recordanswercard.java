/*
 * Shows an answer card of numbered squares for up to four question groups: single choice,
 * judgement, multiple choice, and question and answer. Each group is built from a boolean array in
 * RecordIsselect, and a null array leaves that group's heading hidden and its layout empty. add
 * creates the squares and gives those whose flag is true a different background. Tapping a square
 * stores its zero-based index in the matching static field of Recordcarddown. Depending on
 * Recordcarddown.now, it then either only closes or starts that group's exam activity with extra
 * "n" and closes.
 */
package com.example.hongxinxc.record;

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

import com.example.hongxinxc.MyApplication;
import com.example.hongxinxc.PredicateLayout;
import com.example.hongxinxcyhkst.R;
import com.umeng.analytics.MobclickAgent;

public class recordanswercard extends Activity {
	TextView cardpd;
	TextView carddanxuan;
	TextView carddx;
	TextView cardwd;
	PredicateLayout danxuan;
	PredicateLayout pd;
	PredicateLayout dx;
	PredicateLayout wd;
	/**
	 * Screen width in pixels, set in onCreate before any add call; each square is a tenth of it,
	 * so a 1080 px screen gives 108 px squares.
	 */
	int width;
	/**
	 * The loop index is kept as a field so the listener initializers below can read it while each
	 * listener is being built.
	 */
	int currentIndex;
	/**
	 * These four refer to the same array objects as the RecordIsselect statics rather than copies;
	 * a true entry gives that square the selected background.
	 */
	boolean[] danxuanFlags;
	boolean[] multiChoiceFlags;
	boolean[] judgeFlags;
	boolean[] answerFlags;
	TextView[] danxuant;
	TextView[] pdt;
	TextView[] dxt;
	TextView[] wdt;

	ImageButton back;

	RecordUseranswer answer = new RecordUseranswer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.answercard);
		MyApplication.getInstance().addActivity(this);


		carddanxuan =(TextView) findViewById(R.id.carddanxuan);
		carddx =(TextView) findViewById(R.id.carddx);
		cardpd =(TextView) findViewById(R.id.cardpd);
		cardwd =(TextView) findViewById(R.id.cardwd);
		// All headings start hidden, and each is shown only when its flags array is non-null.
		carddanxuan.setVisibility(View.INVISIBLE);
		carddx.setVisibility(View.INVISIBLE);
		cardpd.setVisibility(View.INVISIBLE);
		cardwd.setVisibility(View.INVISIBLE);
		back = (ImageButton)this.findViewById(R.id.cardback);
		back.setOnClickListener(new OnClickListener() {

			@Override  
			public void onClick(View v) {
				recordanswercard.this.finish();
			}
		});





		//初始化值
		danxuanFlags = RecordIsselect.danxuan;
		multiChoiceFlags = RecordIsselect.dx;
		judgeFlags = RecordIsselect.pd;
		answerFlags = RecordIsselect.wd;
		//获取屏宽
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		danxuan = (PredicateLayout) this.findViewById(R.id.danxuan);
		pd = (PredicateLayout) this.findViewById(R.id.pd);
		wd = (PredicateLayout) this.findViewById(R.id.wd);
		dx = (PredicateLayout) this.findViewById(R.id.dx);

		if (danxuanFlags != null) {
			carddanxuan.setVisibility(View.VISIBLE);
			danxuant = new TextView[danxuanFlags.length];
			// add fills danxuant with new squares and returns the same layout it was given.
			danxuan = add(danxuant, danxuan, danxuanFlags);
			for (currentIndex = 0; currentIndex < danxuant.length; currentIndex++) {
				danxuant[currentIndex].setTag(currentIndex);
				danxuant[currentIndex].setOnClickListener(new OnClickListener() {
					// k is set when the listener is constructed inside the loop, so it keeps this
					// square's index; reading currentIndex in onClick would instead see the final
					// loop value, the array length.
					int k = (Integer) danxuant[currentIndex].getTag();

					@Override
					public void onClick(View v) {
						// For single choice, now equal to 1 only stores the index and closes;
						// every other value opens Recordexamsingle at that index.
						if(Recordcarddown.now==1) {
							Recordcarddown.danxuan = k;
							finish();
						}
						else
							{
								Recordcarddown.danxuan = k;
							Intent intent = new Intent();
							intent.setClass(recordanswercard.this,
									Recordexamsingle.class);
							intent.putExtra("n", k);
							startActivity(intent);
							finish();
							}

					
						

						// The toast number is one-based to match the square label, so index 0
						// shows 单选题1.
						Toast.makeText(recordanswercard.this, "单选题" + (k+1),
								Toast.LENGTH_SHORT).show();
					}
				});
			}

		}
		if (judgeFlags != null) {
			cardpd.setVisibility(View.VISIBLE);
			pdt = new TextView[judgeFlags.length];
			pd = add(pdt, pd, judgeFlags);
			for (currentIndex = 0; currentIndex < pdt.length; currentIndex++) {
				pdt[currentIndex].setTag(currentIndex);
				pdt[currentIndex].setOnClickListener(new OnClickListener() {
					int k = (Integer) pdt[currentIndex].getTag();

					@Override
					public void onClick(View v) {
						// Cases 1, 2 and 4 open Recordexamjudge, and case 3 only stores and closes.
						switch (Recordcarddown.now)
						{
						case 1:
							Recordcarddown.pd = k;
							Intent in = new Intent();
							in.setClass(recordanswercard.this,
									Recordexamjudge.class);
							in.putExtra("n", k);
							startActivity(in);
							finish();
							break;
						case 2:
						case 4:
							Recordcarddown.pd=k;
							Intent intent = new Intent();
							intent.setClass(recordanswercard.this,
									Recordexamjudge.class);
							intent.putExtra("n", k);
							startActivity(intent);
							finish();
							break;
						case 3:
							Recordcarddown.pd = k;
							finish();
							break;		
						}
					// A now outside 1 to 4 matches no case, so nothing is stored, the card stays
					// open and only the toast appears.
					Toast.makeText(recordanswercard.this, "判断题" + (k+1),
							Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
		if (multiChoiceFlags != null) {
			carddx.setVisibility(View.VISIBLE);
			dxt = new TextView[multiChoiceFlags.length];
			dx = add(dxt, dx, multiChoiceFlags);
			for (currentIndex = 0; currentIndex < dxt.length; currentIndex++) {
				dxt[currentIndex].setTag(currentIndex);
				dxt[currentIndex].setOnClickListener(new OnClickListener() {
					int k = (Integer) dxt[currentIndex].getTag();

					@Override
					public void onClick(View v) {
						// Here now equal to 2 only stores and closes, while 1, 3 and 4 open
						// Recordexammultiply; across the four groups, each value of now from 1 to
						// 4 makes exactly one group close without opening an exam screen.
						switch (Recordcarddown.now) {
						case 1:
							Recordcarddown.dx = k;
								Intent  in = new Intent();
							in.setClass(recordanswercard.this, Recordexammultiply.class);
							in.putExtra("n", k);
							startActivity(in);
							finish();
							break;
						case 2:
							Recordcarddown.dx = k;
							finish();
							break;
						case 3:
						case 4:
							Recordcarddown.dx = k;
								Intent intent = new Intent();
							intent.setClass(recordanswercard.this, Recordexammultiply.class);
							intent.putExtra("n", k);
							startActivity(intent);
							finish();
							break;
						}

						Toast.makeText(recordanswercard.this, "多选题" + (k+1),
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
		if (answerFlags != null) {
			cardwd.setVisibility(View.VISIBLE);
			wdt = new TextView[answerFlags.length];
			wd = add(wdt, wd, answerFlags);
			for (currentIndex = 0; currentIndex < wdt.length; currentIndex++) {
				wdt[currentIndex].setTag(currentIndex);
				wdt[currentIndex].setOnClickListener(new OnClickListener() {
					int k = (Integer) wdt[currentIndex].getTag();

					@Override
					public void onClick(View v) {
						// Only now equal to 4 stores and closes here; 1, 2 and 3 open
						// Recordexamanswer, and any other value only shows the toast.
						switch (Recordcarddown.now )
						{
						case 1:
							Recordcarddown.wd = k;
							Intent in=new Intent();
							in.setClass(recordanswercard.this, Recordexamanswer.class);
							in.putExtra("n", k);
							startActivity(in);
							finish();
							break;
						case 2:
							Recordcarddown.wd = k;
							Intent i=new Intent();
							i.setClass(recordanswercard.this, Recordexamanswer.class);
							i.putExtra("n", k);
							startActivity(i);
							finish();
							break;
						case 3:
							Recordcarddown.wd = k;
								Intent intent = new Intent();
							intent.setClass(recordanswercard.this, Recordexamanswer.class);
							intent.putExtra("n", k);
							startActivity(intent);
							finish();
							break;
						case 4:
							Recordcarddown.wd = k;
								finish();
							break;
						}
						Toast.makeText(recordanswercard.this, "问答题" + (k+1),
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		}

	}

	/**
	 * 为每道题创建一个编号方块，已选的题用 cardtext1 背景，其余用 cardtext 背景，
	 * 全部加入布局 q 后返回该布局。
	 */

	public PredicateLayout add(TextView[] words, PredicateLayout q,
			boolean[] flags) {
		// words and flags must have the same length; each caller sizes words from flags, so they
		// match.
		for (int i = 0; i < words.length; i++) {
			words[i] = new TextView(this);
			// Labels are one-based while ids and tags are zero-based, and the ids restart at 0 in
			// every group.
			words[i].setText((i + 1) + "");
			words[i].setId(i);
			words[i].setWidth(width / 10);
			words[i].setHeight(width / 10);
			words[i].setGravity(Gravity.CENTER);
			words[i].setBackgroundResource(R.drawable.cardtext);
			if (flags[i])
				words[i].setBackgroundResource(R.drawable.cardtext1);
			else
				words[i].setBackgroundResource(R.drawable.cardtext);
			q.addView(words[i]);
		}
		return q;
	}
	@Override
	public void onResume() {

		super.onResume();
		// The Umeng analytics call is paired with the one in onPause to track the session on this
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {

		super.onPause();
		MobclickAgent.onPause(this);
	}
}
