/*
 * Shows one chapter of paged instructions. onCreate reads the chapter number from the "ViewID"
 * extra, inflates that chapter's layouts into the ViewFlipper and displays page 0 with the
 * previous button hidden. updateText and flashPage take a chapter and page and set the
 * description, the title and the blinking highlights; onCreate calls both for the first page. It
 * then hands this activity to the next, previous, back and close listeners. viewId and pageIndex
 * hold the current chapter and page as package-visible fields.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

public class InstructionActvitiy extends AnalysisActivity {
	
	Button nextButton = null;
	Button previousButton = null;
	private Button backButton = null;
	private Button closeButton = null;
	ViewFlipper viewFlipper;
	int pageIndex = 0;//运行过程中页面index;
	int viewId = 0;
	private TextView descriptionText = null;
	private TextView titleText = null; 
	private String[] titles;
	/**
	 * Seven rows are allocated, but only rows 0 to 5 are filled.
	 */
	private String[][] descriptions = new String [7][] ;
	private LayoutInflater layoutInflater;	
	private View[][] pages = new View[7][];
	/**
	 * Each chapter's layout array must be no longer than the matching pages row made in onCreate,
	 * which has 6, 8, 5, 13, 12 and 12 entries.
	 */
	private int[] page0Layouts = {2130903043,
			2130903044,
			2130903045,
			2130903046,
			2130903047,
			2130903048};
	private int[] page1Layouts = {2130903079,
			2130903080,
			2130903081,
			2130903082,
			2130903083,
			2130903084,
			2130903085,
			2130903086};

	private int[] page2Layouts = {2130903061,
			2130903062,
			2130903063,
			2130903064,
			2130903065};

	private int[] page3Layouts = {2130903066,
			2130903067,
			2130903068,
			2130903069,
			2130903070,
			2130903071,
			2130903072,
			2130903073,
			2130903074,
			2130903075,
			2130903076,
			2130903077,
			2130903078};

	private int[] page4Layouts = {2130903087,
			2130903091,
			2130903092,
			2130903093,
			2130903094,
			2130903095,
			2130903096,
			2130903097,
			2130903098,
			2130903088,
			2130903089,
			2130903090};

	private int[] page5Layouts = {2130903049,
			2130903053,
			2130903054,
			2130903055,
			2130903056,
			2130903057,
			2130903058,
			2130903059,
			2130903060,
			2130903050,
			2130903051,
			2130903052};

	private ImageView flashView1;
	private ImageView flashView2;
	private ImageView flashView3;
	private AlphaAnimation blinkAnimation;
	
	/**
	 * Fades from 10% to full opacity over 1000 ms, then reverses and repeats without end, so the
	 * view pulses once every two seconds.
	 */
	private void startBlink(ImageView imageView)
	{
		blinkAnimation = new AlphaAnimation(0.1f, 1.0f);
		blinkAnimation.setDuration(1000);
		blinkAnimation.setRepeatCount(Animation.INFINITE);
		blinkAnimation.setRepeatMode(Animation.REVERSE);
		imageView.setAnimation(blinkAnimation);
		blinkAnimation.start();
	}
	
	/**
	 * Chapter 0 uses two titles: titles[0] for pages 0 to 3 and titles[1] from page 4 on. Later
	 * chapters shift by one, so chapter 2 reads titles[3].
	 */
	final void updateText(int ViewID, int PageIndex)// 更新显示的文字;
	{
		descriptionText.setText(descriptions[ViewID][PageIndex]);
		String title;
		if (ViewID == 0) {
			if (PageIndex < 4) {
				title = titles[0];
			} else {
				title = titles[1];
			}
		} else {
			title = titles[ViewID + 1];
		}
		titleText.setText(title);
	}
	
	/**
	 * Looks up to three image views by fixed ids in the given page and starts a blink on each one
	 * found; a page lacking all those ids gets no blink.
	 */
	public final void flashPage(int ViewIndex,int PageIndex)
	{
		if (pages[ViewIndex][PageIndex] != null) {
			flashView1 = (ImageView) pages[ViewIndex][PageIndex]
					.findViewById(R.id.chapter17_ImageView01);
			flashView2 = (ImageView) pages[ViewIndex][PageIndex]
					.findViewById(R.id.chapter17_ImageView02);
			flashView3 = (ImageView) pages[ViewIndex][PageIndex]
					.findViewById(R.id.chapter17_ImageView03);
		}
		if (flashView1 != null) {
			System.out.println("flashView1 shine!" +ViewIndex+","+PageIndex);
			startBlink(flashView1);

		}

		if (flashView2 != null) {
			System.out.println("flashView2 shine!");
			startBlink(flashView2);
		}

		if (flashView3 != null) {
			System.out.println("flashView3 shine!");
			startBlink(flashView3);
		}
	}	
	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(2130903042);// 载入view;
		viewFlipper = (ViewFlipper) findViewById(R.id.instruction_content);
		layoutInflater = LayoutInflater.from(this);
		
		nextButton = (Button) findViewById(R.id.instruction_button_next);
		previousButton = (Button) findViewById(R.id.instruction_button_previous);
		backButton = (Button) findViewById(R.id.instruction_button_back);
		closeButton = (Button) findViewById(R.id.instruction_button_close);
		descriptionText = (TextView) findViewById(R.id.instruction_description);
		titleText = (TextView) findViewById(R.id.instruction_title);
		Resources resources = getResources();
		// Rows 0 to 5 of descriptions are indexed by chapter and then by page, so each string
		// array needs at least as many entries as its chapter has pages.
		descriptions[0] = resources.getStringArray(2131230720);
		descriptions[1] = resources.getStringArray(2131230721);
		descriptions[2] = resources.getStringArray(2131230722);
		descriptions[3] = resources.getStringArray(2131230723);
		descriptions[4] = resources.getStringArray(2131230724);
		descriptions[5] = resources.getStringArray(2131230725);
		titles= resources.getStringArray(2131230726);
		//初始化数组
		pages[0] = new View[6];
		pages[1] = new View[8];
		pages[2] = new View[5];
		pages[3] = new View[13];
		pages[4] = new View[12];
		pages[5] = new View[12];		
		Bundle bundle = getIntent().getExtras();//接收intent传送过来的参数
		// Parses the extra's string form, so an integer or a numeric string both work; a missing
		// extra throws NullPointerException and a non-numeric one throws NumberFormatException.
		viewId = Integer.valueOf(bundle.get("ViewID").toString());//获取选择的章节;
		// Only chapters 0 to 5 add pages; any other value leaves the flipper empty.
		switch (viewId)
		{
			case 0:
			{
				for (int i = 0; i < page0Layouts.length; i++) {
					pages[0][i] = layoutInflater.inflate(page0Layouts[i], null);// 获取pagei的layout;
					// addView at index i keeps the flipper's child order equal to the layout array
					// order.
					viewFlipper.addView(pages[viewId][i], i);// 把pagei的layout加入到viewFlipper中去;
				}
				break;
			}
		
			case 1:
			{			
				for ( int i = 0 ; i < page1Layouts.length; i++)
				{
					pages[1][i] =  layoutInflater.inflate(page1Layouts[i], null);//获取pagei的layout;
	      			viewFlipper.addView(pages[viewId][i],i);// 把pagei的layout加入到viewFlipper中去; 				
				}
				break;
			}
			case 2:
			{			
				for ( int i = 0 ; i < page2Layouts.length; i++)
				{
					pages[2][i] =  layoutInflater.inflate(page2Layouts[i], null);//获取pagei的layout;
	      			viewFlipper.addView(pages[viewId][i],i);// 把pagei的layout加入到viewFlipper中去; 				
				}
				break;
			}
		
			case 3:
			{			
				for ( int i = 0 ; i < page3Layouts.length; i++)
				{
					pages[3][i] =  layoutInflater.inflate(page3Layouts[i], null);//获取pagei的layout;
	      			viewFlipper.addView(pages[viewId][i],i);// 把pagei的layout加入到viewFlipper中去; 				
				}
				break;
			}
			case 4:
			{			
				for ( int i = 0 ; i < page4Layouts.length; i++)
				{
					pages[4][i] =  layoutInflater.inflate(page4Layouts[i], null);//获取pagei的layout;
	      			viewFlipper.addView(pages[viewId][i],i);// 把pagei的layout加入到viewFlipper中去; 				
				}
				break;
			}
			case 5:
			{			
				for ( int i = 0 ; i < page5Layouts.length; i++)
				{
					pages[5][i] =  layoutInflater.inflate(page5Layouts[i], null);//获取pagei的layout;
	      			viewFlipper.addView(pages[viewId][i],i);// 把pagei的layout加入到viewFlipper中去; 				
				}
				break;
			}

		}
		viewFlipper.setDisplayedChild(0);//显示第0个view;
		
		previousButton.setVisibility(Button.INVISIBLE);//一开始将上一个按钮设为不可见
		//识别第几章以及第几页;
		updateText(viewId, pageIndex);
		flashPage(viewId, pageIndex);
		// The same listener class serves both buttons, with true for the next button and false for
		// the previous one.
		nextButton.setOnClickListener(new InstructionPageListener(this,true));
		previousButton.setOnClickListener(new InstructionPageListener(this,false));
		backButton.setOnClickListener(new InstructionBackListener(this));
		closeButton.setOnClickListener(new InstructionCloseListener(this));
	}
	
	@Override
	public void onDestroy(){
		// Cancels the animation held in blinkAnimation before requesting garbage collection and
		// running the base teardown.
		if (blinkAnimation != null) blinkAnimation.cancel();
		System.gc();
		super.onDestroy();
	}
	
}
