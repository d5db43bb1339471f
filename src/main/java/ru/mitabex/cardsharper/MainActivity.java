package ru.mitabex.cardsharper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Locale;
import java.util.Random;

public class MainActivity extends Activity
{
	// AdMob
  private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
  private AdView adView;
	
	private RotateAnimation anim;
	/**
	 * Step of the current round: 1 shows the question, 2 the spinning swirl, 3 the answer.
	 */
	private int numberStep;
	/**
	 * Always kept in 1..TOTAL_TASK. Any other value leaves the background unchanged in both
	 * switches.
	 */
	private int numberTask;
	/**
	 * Task shown in the previous round. It is used only to avoid showing the same task twice in a
	 * row.
	 */
	private int numberTaskOld;
	private static final int TOTAL_TASK = 5;
	private ImageView imageViewZavit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		numberTask = new Random(System.currentTimeMillis()).nextInt(TOTAL_TASK) + 1;
		numberTaskOld = numberTask;
		numberStep = 1;
		// Spins 0 to 350 degrees about the image centre, linear, 4 s per turn, forever, until step
		// 3 clears it.
		anim = new RotateAnimation(0, 350, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setInterpolator(new LinearInterpolator());
		anim.setRepeatCount(Animation.INFINITE);
		anim.setDuration(4000);
		// скрываем title и панель уведомлений
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before the content view is set, so
		// requestWindowFeature has to stay above this line.
		setContentView(R.layout.activity_main);
		imageViewZavit = findViewById(R.id.imageViewZavit);
		imageViewZavit.setVisibility(View.INVISIBLE);
		
    // Вставим AdView в RelativeLayout.
    adView = new AdView(this);
    adView.setAdUnitId(AD_UNIT_ID);
    adView.setAdSize(AdSize.BANNER);
    RelativeLayout layout = findViewById(R.id.admob);
    layout.addView(adView);
    // Инициируем общий запрос.
    AdRequest adRequest = new AdRequest.Builder().build();
    // Загружаем adView с рекламным объявлением.
    adView.loadAd(adRequest);
	}
	
  // СТАНДАРТНЫЕ МЕТОДЫ ЖИЗНЕННОГО ЦИКЛА
  @Override
  protected void onDestroy() 
  {
  		// The ad view is released before the activity is torn down.
  		adView.destroy();
      super.onDestroy();
  }
  
  @Override
  protected void onPause() 
  {
  		// Ads are paused before the activity pauses and resumed only after super.onResume.
  		adView.pause();
      super.onPause();
  }

  @Override
  protected void onResume() 
  {
      super.onResume();
      adView.resume(); 
  }
  
	@Override
	protected void onStart()
	{
		super.onStart();
		// Redraws the current step each time the activity becomes visible again. If that happens
		// during step 2, the swirl animation starts over.
		setBackgroundAndImage();
	}
	
	/**
	 * Picks Russian drawables only when the device language is "ru"; every other language gets the
	 * _en set.
	 */
	public void setBackgroundAndImage()
	{
		View background = findViewById(R.id.background);
		View buttonNext = findViewById(R.id.button1);
		
		// get language of user phone
 		String language = Locale.getDefault().getLanguage();
		
		// set button image with language
		if (language.equals("ru"))
		{
			buttonNext.setBackgroundResource(R.drawable.button);
		}
		else
		{
			buttonNext.setBackgroundResource(R.drawable.button_en);
		}

		
		// установим задачу
		if (numberStep == 1)
		{
			switch (numberTask)
			{
			case (1):
	 			// set background from resource with language
	 			if (language.equals("ru"))
	 			{
	 				background.setBackgroundResource(R.drawable.question_1);
	 			}
	 			else
	 			{
	 				background.setBackgroundResource(R.drawable.question_1_en);
	 			}
				break;
			case (2):
	 			// set background from resource with language
	 			if (language.equals("ru"))
	 			{
	 				background.setBackgroundResource(R.drawable.question_2);
	 			}
	 			else
	 			{
	 				background.setBackgroundResource(R.drawable.question_2_en);
	 			}
				break;
			case (3):
	 			// set background from resource with language
	 			if (language.equals("ru"))
	 			{
	 				background.setBackgroundResource(R.drawable.question_3);
	 			}
	 			else
	 			{
	 				background.setBackgroundResource(R.drawable.question_3_en);
	 			}
				break;
			case (4):
	 			// set background from resource with language
	 			if (language.equals("ru"))
	 			{
	 				background.setBackgroundResource(R.drawable.question_4);
	 			}
	 			else
	 			{
	 				background.setBackgroundResource(R.drawable.question_4_en);
	 			} 
				break;
			case (5):
	 			// set background from resource with language
	 			if (language.equals("ru"))
	 			{
	 				background.setBackgroundResource(R.drawable.question_5);
	 			}
	 			else
	 			{
	 				background.setBackgroundResource(R.drawable.question_5_en);
	 			}
				break;
			default:
				break;
			}
		}
		
		// отбрасываем волшебную пылицу
		if (numberStep == 2)
		{
 			// set background from resource with language
 			if (language.equals("ru"))
 			{
 				background.setBackgroundResource(R.drawable.background);
 			}
 			else
 			{
 				background.setBackgroundResource(R.drawable.background_en);
 			}
			// запускаем анимацию завитухи
			imageViewZavit.startAnimation(anim);
			// покажем завиток
			imageViewZavit.setVisibility(View.VISIBLE);
		}
		
		// даем ответ
		if (numberStep == 3)
		{
			// убираем анимацию
			imageViewZavit.setAnimation(null);
			// запрячем завиток
			imageViewZavit.setVisibility(View.INVISIBLE);
			
			switch (numberTask)
			{
			case (1):
	 			// set background from resource with language
	 			if (language.equals("ru"))
	 			{
	 				background.setBackgroundResource(R.drawable.answer_1);
	 			}
	 			else
	 			{
	 				background.setBackgroundResource(R.drawable.answer_1_en);
	 			}
				break;
			case (2):
	 			// set background from resource with language
	 			if (language.equals("ru"))
	 			{
	 				background.setBackgroundResource(R.drawable.answer_2);
	 			}
	 			else
	 			{
	 				background.setBackgroundResource(R.drawable.answer_2_en);
	 			}
				break;
			case (3):
	 			// set background from resource with language
	 			if (language.equals("ru"))
	 			{
	 				background.setBackgroundResource(R.drawable.answer_3);
	 			}
	 			else
	 			{
	 				background.setBackgroundResource(R.drawable.answer_3_en);
	 			}
				break;
			case (4):
	 			// set background from resource with language
	 			if (language.equals("ru"))
	 			{
	 				background.setBackgroundResource(R.drawable.answer_4);
	 			}
	 			else
	 			{
	 				background.setBackgroundResource(R.drawable.answer_4_en);
	 			}
				break;
			case (5):
	 			// set background from resource with language
	 			if (language.equals("ru"))
	 			{
	 				background.setBackgroundResource(R.drawable.answer_5);
	 			}
	 			else
	 			{
	 				background.setBackgroundResource(R.drawable.answer_5_en);
	 			}
				break;
			default:
				break;
			}
		}
	}
	
	private long doubleClick_LastClickTime = 0;
	private static long DOUBLECLICK_TIME_DELTA = 5000;
	
	public boolean checkClickTimeOut()
	{
		// true when enough time has passed since the last click
		boolean res = true;
		// time in ms from 1970
		long clickTime = System.currentTimeMillis();
		
		// Clicks within 5000 ms of the last accepted click are refused. With the last accepted
		// click at 10000 ms, a click at 13000 ms gives 3000 < 5000 and is refused. Since the
		// stored time starts at 0, the first check always passes.
		if ((clickTime-doubleClick_LastClickTime) < DOUBLECLICK_TIME_DELTA)
		{
				res = false;
		}
		
		return res;
	}
	
  public void closeThisProgram() 
  {
      AlertDialog.Builder quitDialog = new AlertDialog.Builder(this);

      quitDialog.setTitle(R.string.dialog_title_exit_prrogram);
      
      // установим иконку
      quitDialog.setIcon(android.R.drawable.ic_dialog_info);

      quitDialog.setPositiveButton(R.string.word_yes, new DialogInterface.OnClickListener() 
      {
          @Override
          public void onClick(DialogInterface dialog, int which) 
          {
              finish();
          }
      });

      // "No" only dismisses the dialog; the activity stays open.
      quitDialog.setNegativeButton(R.string.word_no, new DialogInterface.OnClickListener() 
      {
          @Override
          public void onClick(DialogInterface dialog, int which) 
          {
          }
      });

      quitDialog.show();
  }
  
	@Override
	public void onBackPressed() 
	{
		// Back asks for confirmation instead of closing straight away.
		closeThisProgram();
	}
	
	public void button_Click(View v)
	{
		// пришло нажатие - проверим на время его появления
		if (numberStep == 2)
		{
			// A refused click returns before the time is saved, so the wait is counted from the
			// last accepted click, not the last attempt.
			if (!checkClickTimeOut())
			{
				Toast.makeText(this, R.string.toast_text_step_2, Toast.LENGTH_SHORT).show(); 
				return;
			}
		}
		else
		{
			if (numberStep == 3)
			{
				if (!checkClickTimeOut())
				{
					Toast.makeText(this, R.string.toast_text_step_3, Toast.LENGTH_SHORT).show(); 
					return;
				}
			}
		}
		
		// сохраним время нажатия
		doubleClick_LastClickTime = System.currentTimeMillis();
		
		// The steps cycle 1 → 2 → 3 → 1. Step 1 is never throttled, and a new task is drawn only
		// when the cycle wraps.
		numberStep++;
		if (numberStep > 3)
		{
			numberStep = 1;
			// A new draw is 1 to TOTAL_TASK; a repeat of the previous task is bumped by one and
			// wrapped, so 5 becomes 1. numberTaskOld starts as the task shown at launch.
			numberTask = new Random(System.currentTimeMillis()).nextInt(TOTAL_TASK) + 1;
			// если выпала тащ такая же, как и предыдущая - придется все перемешать
			if (numberTask == numberTaskOld)
			{
				// выпадию на 1-й больше
				numberTask++;
				// если набулдило больше пяти - возвращаемся на 1-й
				if (numberTask > TOTAL_TASK)
				{
					numberTask = 1;
				}
			}
			numberTaskOld = numberTask;
		}
		setBackgroundAndImage();
	}
}
