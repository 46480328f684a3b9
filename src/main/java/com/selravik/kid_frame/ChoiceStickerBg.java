/*
 * Builds a bottom-anchored, full-screen dialog for composing a text sticker. The user types into
 * an EditText and styles it from tabbed panels: font, color, size, alignment and a bubble image
 * behind the text. The constructor wires every view, and onClick switches the two ViewFlippers and
 * highlights the chosen tab or tool icon. Tile builders fill the horizontal pickers, and the three
 * sticker grids post their positions to mHandler under "KEY" as one continuous index. Done renders
 * the captured frame to a PNG file through savePhoto and getBitmapFromView, queues a media scan,
 * then signals mHandler4.
 */
package com.selravik.kid_frame;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A single listener, the dialog itself, serves every button, and the ids in onClick tell them
 * apart; all view references are fields filled once in the constructor.
 */
public class ChoiceStickerBg extends Dialog implements View.OnClickListener {

	/**
	 * mHandler receives sticker-grid selections and mHandler4 the save-finished signal;
	 * setContentView must run before any findViewById below or those lookups find nothing.
	 */
	public ChoiceStickerBg(Context context, Handler mHandler,
			Handler mHandler4) {
		super(context);
		// Window features must be requested before setContentView, which Android otherwise rejects
		// with an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.choice_sticker);
		getWindow().getAttributes().windowAnimations = R.style.StickerDialogAnimation;
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		Window window = getWindow();
		int deviceHeight = Layout.height;
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.windowAnimations = R.style.StickerDialogAnimation;// 设置窗口弹出动画
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		lp.gravity = Gravity.BOTTOM;
		lp.x = 0;
		// Integer division by 16 runs before the 0.9 scaling, so a height of 1920 gives 120 and
		// then 108, lifting the bottom-gravity window that many pixels.
		lp.y = (int) (deviceHeight / 16 * 0.9);
		// Clearing this flag leaves the screen behind the dialog undimmed.
		lp.flags = lp.flags & (~WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setAttributes(lp);
		// This frame is what savePhoto renders on Done, so whatever it contains at that moment is
		// what lands in the file.
		lsave = (FrameLayout) findViewById(R.id.textbox);
		mContext = context;
		this.mHandler = mHandler;
		this.mHandler4 = mHandler4;
		
		// Dismissing by an outside touch skips the Done path, so nothing is saved and mHandler4
		// gets no message.
		setCanceledOnTouchOutside(true);
		
		// Both flippers share these two Animation objects.
		slide_in_left = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
		slide_out_right = AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right);
		mViewFlipper0 = (ViewFlipper) findViewById(R.id.mViewFlipper0);
		mViewFlipper0.setInAnimation(slide_in_left);
		mViewFlipper0.setOutAnimation(slide_out_right);
		mViewFlipper0.setDisplayedChild(0);
		
		mViewFlipper1 = (ViewFlipper) findViewById(R.id.mViewFlipper1);
		mViewFlipper1.setInAnimation(slide_in_left);
		mViewFlipper1.setOutAnimation(slide_out_right);
		mViewFlipper1.setDisplayedChild(0);
		
		mImageView = (ImageView) findViewById(R.id.imageview2);

		tab1Btn = (ImageButton) findViewById(R.id.tab1_btn);
		tab1Btn.setOnClickListener(this);
		tab2Btn = (ImageButton) findViewById(R.id.tab2_btn);
		tab2Btn.setOnClickListener(this);
		tab3Btn = (ImageButton) findViewById(R.id.tab3_btn);
		tab3Btn.setOnClickListener(this);
		tab4Btn = (ImageButton) findViewById(R.id.tab4_btn);
		tab4Btn.setOnClickListener(this);
		
		btn0 = (ImageButton) findViewById(R.id.alig0_btn);
		btn0.setOnClickListener(this);
		btn1 = (ImageButton) findViewById(R.id.alig1_btn);
		btn1.setOnClickListener(this);
		btn2 = (ImageButton) findViewById(R.id.alig2_btn);
		btn2.setOnClickListener(this);
		btn3 = (ImageButton) findViewById(R.id.alig3_btn);
		btn3.setOnClickListener(this);
		btn4 = (ImageButton) findViewById(R.id.alig4_btn);
		btn4.setOnClickListener(this);
		btn5 = (ImageButton) findViewById(R.id.alig5_btn);
		btn5.setOnClickListener(this);
		btn6 = (ImageButton) findViewById(R.id.alig6_btn);
		btn6.setOnClickListener(this);
		btn7 = (ImageButton) findViewById(R.id.alig7_btn);
		btn7.setOnClickListener(this);
		btn8 = (ImageButton) findViewById(R.id.alig8_btn);
		btn8.setOnClickListener(this);
		
		doneBtn = (ImageButton) findViewById(R.id.done_btn);
		doneBtn.setOnClickListener(this);
		fontBtn = (ImageButton) findViewById(R.id.font_btn);
		fontBtn.setOnClickListener(this);
		textColorBtn = (ImageButton) findViewById(R.id.textcolor_btn);
		textColorBtn.setOnClickListener(this);
		textBgBtn = (ImageButton) findViewById(R.id.textbg_btn);
		textBgBtn.setOnClickListener(this);
		textAlignBtn = (ImageButton) findViewById(R.id.textalign_btn);
		textAlignBtn.setOnClickListener(this);
		textSizeBtn = (ImageButton) findViewById(R.id.textsize_btn);
		textSizeBtn.setOnClickListener(this);
		
		// The target of every style tool: color, font, size, alignment and cursor visibility are
		// all applied here.
		mEditText = (EditText) findViewById(R.id.work_enter);

		// Each slot must line up with the same position in fontPics, because the font tile at
		// index i applies fontType[i]; both hold 16 entries.
		fontType[0] = Typeface.createFromAsset(mContext.getAssets(),
				"ahundredmiles.ttf");
		fontType[1] = Typeface.createFromAsset(mContext.getAssets(),
				"amatic_bold.ttf");
		fontType[2] = Typeface.createFromAsset(mContext.getAssets(),
				"black_jack.ttf");
		fontType[3] = Typeface.createFromAsset(mContext.getAssets(),
				"desyrel.ttf");
		fontType[4] = Typeface.createFromAsset(mContext.getAssets(),
				"FreeUniversal-Bold.ttf");
		fontType[5] = Typeface.createFromAsset(mContext.getAssets(),
				"Impact.ttf");
		fontType[6] = Typeface.createFromAsset(mContext.getAssets(),
				"Jester.ttf");
		fontType[7] = Typeface.createFromAsset(mContext.getAssets(),
				"OSP-DIN.ttf");
		fontType[8] = Typeface.createFromAsset(mContext.getAssets(),
				"ostrich_bold.ttf");
		fontType[9] = Typeface.createFromAsset(mContext.getAssets(),
				"otfpoc.otf");
		fontType[10] = Typeface.createFromAsset(mContext.getAssets(),
				"PressStart2P.ttf");
		fontType[11] = Typeface.createFromAsset(mContext.getAssets(),
				"Roboto-Thin.ttf");
		fontType[12] = Typeface.createFromAsset(mContext.getAssets(),
				"Strato-linked.ttf");
		fontType[13] = Typeface.createFromAsset(mContext.getAssets(),
				"tangerine_bold.ttf");
		fontType[14] = Typeface.createFromAsset(mContext.getAssets(),
				"walkway_bold.ttf");
		fontType[15] = Typeface.createFromAsset(mContext.getAssets(),
				"waltographUI.ttf");

		GridView gridview1 = (GridView) findViewById(R.id.gridView1);
		gridview1.setAdapter(new ImageAdapterStyle2(mContext, mThumbIds1));
		gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// The message's what stays 0, so a receiver has to read the position from the
				// "KEY" entry of the data bundle.
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putInt("KEY", position);
				msg.setData(data);
				ChoiceStickerBg.this.mHandler.sendMessage(msg);
			}
		});

		GridView gridview2 = (GridView) findViewById(R.id.gridView2);
		gridview2.setAdapter(new ImageAdapterStyle2(mContext, mThumbIds2));
		gridview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Message msg = new Message();
				Bundle data = new Bundle();
				// Offsetting by the first grid's length keeps keys unique across grids; if
				// mThumbIds1 held 10 items, position 3 here would be sent as 13.
				data.putInt("KEY", position + mThumbIds1.length);
				msg.setData(data);
				ChoiceStickerBg.this.mHandler.sendMessage(msg);
			}
		});
		// Each setOnDismissListener call replaces the previous one; all the bodies are empty, so
		// dismissal triggers nothing here.
		setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});

		GridView gridview3 = (GridView) findViewById(R.id.gridView3);
		gridview3.setAdapter(new ImageAdapterStyle2(mContext, mThumbIds3));
		gridview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Message msg = new Message();
				Bundle data = new Bundle();
				// The third grid's keys start after both earlier grids, at mThumbIds1.length plus
				// mThumbIds2.length.
				data.putInt("KEY", position + mThumbIds1.length
						+ mThumbIds2.length);
				msg.setData(data);
				ChoiceStickerBg.this.mHandler.sendMessage(msg);
			}
		});
		setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		
		// One 96-pixel tile per colorPics entry; a tile's index is what its click handler later
		// uses to pick from colorCodes.
		LinearLayout llColor = (LinearLayout) findViewById(R.id.colorList);
		for (int iIndx = 0; iIndx < colorPics.length; iIndx++) {
			llColor.addView(insertPhoto0(96, iIndx));
		}
		
		LinearLayout llFont = (LinearLayout) findViewById(R.id.fontList);
		for (int iIndx = 0; iIndx < fontPics.length; iIndx++) {
			llFont.addView(insertPhoto1(96, iIndx));
		}
		
		LinearLayout llBubble = (LinearLayout) findViewById(R.id.bubbleList);
		for (int iIndx = 0; iIndx < bubblePics.length; iIndx++) {
			llBubble.addView(insertPhoto2(96, iIndx));
		}
		
		SeekBar textSizeBar = (SeekBar) findViewById(R.id.textSizeBar);
		textSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){  
			  
	        @Override  
	        public void onProgressChanged(SeekBar seekBar, int progress,  
	                boolean fromUser) { 
	             // The progress value is used directly as a size in scaled pixels, so progress 0
	             // gives zero-size text.
	             mEditText.setTextSize(progress);
	        }  
	  
	        @Override  
	        public void onStartTrackingTouch(SeekBar seekBar) {  
	        }  
	  
	        @Override  
	        public void onStopTrackingTouch(SeekBar seekBar) {  
	        }  
	    });  		
		
		setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
	}
	
	/**
	 * Paired with colorPics by index, 20 entries each; Color.parseColor reads each "#RRGGBB"
	 * string into an opaque color.
	 */
	private final String[] colorCodes = {"#000000", "#FF0000", "#AA0000", "#FFFF00", "#CCFF00", "#00FFFF", "#00FF00", 
			"#FFCC33", "#FF9900", "#0099FF", "#0033FF", "#FFFFFF", "#97FFFF", "#F4A460","#FFF68F", 
			"#FF6A6A", "#FF1493", "#CD00CD", "#696969", "#B5B5B5"};
	private final int[] colorPics = { R.drawable.color0, R.drawable.color1,
			R.drawable.color2, R.drawable.color3, R.drawable.color4,
			R.drawable.color5, R.drawable.color6, R.drawable.color7,
			R.drawable.color8, R.drawable.color9, R.drawable.color10, R.drawable.color11, R.drawable.color12, R.drawable.color13, R.drawable.color14,
			R.drawable.color15, R.drawable.color16, R.drawable.color17, R.drawable.color18, R.drawable.color19}; 
	/**
	 * The position in this array, not the number in a drawable's name, decides which fontType a
	 * tile applies.
	 */
	private final int[] fontPics = { R.drawable.font0, R.drawable.font1, R.drawable.font2,
			R.drawable.font5, R.drawable.font6, R.drawable.font7, R.drawable.font8,
			R.drawable.font11, R.drawable.font12, R.drawable.font13,R.drawable.font14, R.drawable.font15,
			R.drawable.font17, R.drawable.font18,R.drawable.font19, R.drawable.font20}; 
	/**
	 * Thumbnails shown in the picker; bubblePicsHD holds the image set on mImageView for the same
	 * index, 25 entries in each.
	 */
	private final int[] bubblePics = { R.drawable.ttextbox0, R.drawable.ttextbox1,
			R.drawable.ttextbox2, R.drawable.ttextbox3, R.drawable.ttextbox4, R.drawable.ttextbox5,
			R.drawable.ttextbox6, R.drawable.ttextbox7, R.drawable.ttextbox8, R.drawable.ttextbox9,
			R.drawable.ttextbox10, R.drawable.ttextbox11, R.drawable.ttextbox12, R.drawable.ttextbox13, R.drawable.ttextbox14,
			R.drawable.ttextbox15, R.drawable.ttextbox16, R.drawable.ttextbox17, R.drawable.ttextbox18, R.drawable.ttextbox19,
			R.drawable.ttextbox20, R.drawable.ttextbox21, R.drawable.ttextbox22, R.drawable.ttextbox23, R.drawable.ttextbox24}; 
	private final int[] bubblePicsHD = { R.drawable.textbox0, R.drawable.textbox1,
			R.drawable.textbox2, R.drawable.textbox3, R.drawable.textbox4, R.drawable.textbox5,
			R.drawable.textbox6, R.drawable.textbox7, R.drawable.textbox8, R.drawable.textbox9,
			R.drawable.textbox10, R.drawable.textbox11, R.drawable.textbox12, R.drawable.textbox13, R.drawable.textbox14,
			R.drawable.textbox15, R.drawable.textbox16, R.drawable.textbox17, R.drawable.textbox18, R.drawable.textbox19,			
			R.drawable.textbox20, R.drawable.textbox21, R.drawable.textbox22, R.drawable.textbox23, R.drawable.textbox24}; 
	
	/**
	 * Builds one square picker tile of side iWidth whose click sets the text color; the image is
	 * iWidth-2 and centered, so 96 gives a 94-pixel image with a 1-pixel margin on each side.
	 */
	final View insertPhoto0(int iWidth, int iIndex) {
		Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(),
				colorPics[iIndex]);

		LinearLayout layout = new LinearLayout(mContext);
		layout.setLayoutParams(new ViewGroup.LayoutParams(iWidth, iWidth));
		layout.setGravity(Gravity.CENTER);
		ImageView imageView = new ImageView(mContext);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(iWidth - 2, iWidth - 2));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageBitmap(bm);
		// The index is stored as the tag so one listener class serves every tile; the click
		// recovers it with toString and parseInt.
		imageView.setTag(iIndex);
		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int iVal = Integer.parseInt(v.getTag().toString());
				mEditText.setTextColor(Color.parseColor(colorCodes[iVal]));
			}
		});
		layout.addView(imageView);
		return layout;
	}

	/**
	 * Same tile layout as insertPhoto0, but a click applies fontType at the tile's index, so
	 * iIndex must stay below 16.
	 */
	final View insertPhoto1(int iWidth, int iIndex) {
		Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(),
				fontPics[iIndex]);

		LinearLayout layout = new LinearLayout(mContext);
		layout.setLayoutParams(new ViewGroup.LayoutParams(iWidth, iWidth));
		layout.setGravity(Gravity.CENTER);
		ImageView imageView = new ImageView(mContext);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(iWidth - 2, iWidth - 2));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageBitmap(bm);
		imageView.setTag(iIndex);
		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int iVal = Integer.parseInt(v.getTag().toString());
				mEditText.setTypeface(fontType[iVal]);
			}
		});
		layout.addView(imageView);
		return layout;
	}
	
	/**
	 * Same tile layout again; a click swaps mImageView to the high-resolution bubble at the tile's
	 * index.
	 */
	final View insertPhoto2(int iWidth, int iIndex) {
		Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(),
				bubblePics[iIndex]);

		LinearLayout layout = new LinearLayout(mContext);
		layout.setLayoutParams(new ViewGroup.LayoutParams(iWidth, iWidth));
		layout.setGravity(Gravity.CENTER);
		ImageView imageView = new ImageView(mContext);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(iWidth - 2, iWidth - 2));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageBitmap(bm);
		imageView.setTag(iIndex);
		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int iVal = Integer.parseInt(v.getTag().toString());
				mImageView.setImageResource(bubblePicsHD[iVal]);
			}
		});
		layout.addView(imageView);
		return layout;
	}

	public static int CAMERA_HEIGHT;
	public static int CAMERA_WIDTH;
	public static String NUMBERFRAME = "numberframe";

	private ImageButton tab1Btn, tab2Btn, tab3Btn, tab4Btn, btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8,
		doneBtn, fontBtn, textColorBtn, textBgBtn, textAlignBtn, textSizeBtn;
	/**
	 * Shows the selected bubble image.
	 */
	private ImageView mImageView;

	private ViewFlipper mViewFlipper0, mViewFlipper1;

	private Animation slide_in_left;
	private Animation slide_out_right;

	private Context mContext;
	private Handler mHandler, mHandler4;
	private FrameLayout lsave;
	private EditText mEditText;

	/**
	 * Sized 16 to match fontPics; a larger fontPics would make a font tile index past the end.
	 */
	private Typeface[] fontType = new Typeface[16];

	/**
	 * These arrays feed the three grids, and their lengths fix where each grid's keys begin.
	 */
	private final int[] mThumbIds1 = {		
	};
	private final int[] mThumbIds2 = {
	};
	private final int[] mThumbIds3 = {
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Tabs show children 0 to 3 of mViewFlipper0; every case resets all four icons so only the
		// pressed tab looks selected.
		case R.id.tab1_btn:
			mViewFlipper0.setDisplayedChild(0);
			tab1Btn.setImageResource(R.drawable.tab1_selected);
			tab2Btn.setImageResource(R.drawable.tab2_not_select);
			tab3Btn.setImageResource(R.drawable.tab3_not_select);
			tab4Btn.setImageResource(R.drawable.tab4_not_select);
			break;
		case R.id.tab2_btn:
			mViewFlipper0.setDisplayedChild(1);
			tab1Btn.setImageResource(R.drawable.tab1_not_select);
			tab2Btn.setImageResource(R.drawable.tab2_selected);
			tab3Btn.setImageResource(R.drawable.tab3_not_select);
			tab4Btn.setImageResource(R.drawable.tab4_not_select);
			break;
		case R.id.tab3_btn:
			mViewFlipper0.setDisplayedChild(2);
			tab1Btn.setImageResource(R.drawable.tab1_not_select);
			tab2Btn.setImageResource(R.drawable.tab2_not_select);
			tab3Btn.setImageResource(R.drawable.tab3_selected);
			tab4Btn.setImageResource(R.drawable.tab4_not_select);
			break;
		case R.id.tab4_btn:
			mViewFlipper0.setDisplayedChild(3);
			tab1Btn.setImageResource(R.drawable.tab1_not_select);
			tab2Btn.setImageResource(R.drawable.tab2_not_select);
			tab3Btn.setImageResource(R.drawable.tab3_not_select);
			tab4Btn.setImageResource(R.drawable.tab4_selected);
			break;
			
		// The nine buttons form a 3x3 grid in row order: top, middle and bottom rows, each left,
		// center and right, so alig4 centers both ways.
		case R.id.alig0_btn:
			mEditText.setGravity(Gravity.TOP | Gravity.LEFT);
			break;
		case R.id.alig1_btn:
			mEditText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			break;
		case R.id.alig2_btn:
			mEditText.setGravity(Gravity.TOP | Gravity.RIGHT);
			break;
		case R.id.alig3_btn:
			mEditText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			break;
		case R.id.alig4_btn:
			mEditText.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);
			break;
		case R.id.alig5_btn:
			mEditText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			break;
		case R.id.alig6_btn:
			mEditText.setGravity(Gravity.BOTTOM | Gravity.LEFT);
			break;
		case R.id.alig7_btn:
			mEditText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			break;
		case R.id.alig8_btn:
			mEditText.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
			break;
						
		// Tool buttons show mViewFlipper1 children: font 1, color 2, size 3, background 4, align
		// 5. Child 0, shown at start, is not reachable again from these buttons.
		case R.id.font_btn:
			mViewFlipper1.setDisplayedChild(1);
			fontBtn.setImageResource(R.drawable.font_btn_selected);
			textColorBtn.setImageResource(R.drawable.color_btn_not_select);
			textBgBtn.setImageResource(R.drawable.bg_btn_not_select);
			textAlignBtn.setImageResource(R.drawable.align_btn_not_select);
			textSizeBtn.setImageResource(R.drawable.textsize_not_select);
			break;
		case R.id.textcolor_btn:
			mViewFlipper1.setDisplayedChild(2);
			fontBtn.setImageResource(R.drawable.font_btn_not_select);
			textColorBtn.setImageResource(R.drawable.color_btn_selected);
			textBgBtn.setImageResource(R.drawable.bg_btn_not_select);
			textAlignBtn.setImageResource(R.drawable.align_btn_not_select);
			textSizeBtn.setImageResource(R.drawable.textsize_not_select);
			break;
		case R.id.textsize_btn:
			mViewFlipper1.setDisplayedChild(3);
			fontBtn.setImageResource(R.drawable.font_btn_not_select);
			textColorBtn.setImageResource(R.drawable.color_btn_not_select);
			textBgBtn.setImageResource(R.drawable.bg_btn_not_select);
			textAlignBtn.setImageResource(R.drawable.align_btn_not_select);
			textSizeBtn.setImageResource(R.drawable.textsize_selected);
			break;			
		case R.id.textbg_btn:
			mViewFlipper1.setDisplayedChild(4);
			fontBtn.setImageResource(R.drawable.font_btn_not_select);
			textColorBtn.setImageResource(R.drawable.color_btn_not_select);
			textBgBtn.setImageResource(R.drawable.bg_btn_selected);
			textAlignBtn.setImageResource(R.drawable.align_btn_not_select);
			textSizeBtn.setImageResource(R.drawable.textsize_not_select);
			break;			
		case R.id.textalign_btn:
			mViewFlipper1.setDisplayedChild(5);
			fontBtn.setImageResource(R.drawable.font_btn_not_select);
			textColorBtn.setImageResource(R.drawable.color_btn_not_select);
			textBgBtn.setImageResource(R.drawable.bg_btn_not_select);
			textAlignBtn.setImageResource(R.drawable.align_btn_selected);
			textSizeBtn.setImageResource(R.drawable.textsize_not_select);
			break;			

		case R.id.done_btn:
			// The cursor is hidden before the capture so it is not drawn into the saved image.
			mEditText.setCursorVisible(false);
			// mHandler4 is told only once the file is fully written, so a receiver can read it
			// straight away. dismiss comes last, after the capture.
			if (savePhoto(false) != null)
				mHandler4.sendEmptyMessage(0);
			dismiss();
			break;
		default:
			break;
		}

	}
	
	/**
	 * Held in a field because the scanner callbacks reach the connection through it, both to scan
	 * and to disconnect.
	 */
	MediaScannerConnection msConn;
	/**
	 * Renders lsave to a fixed, hidden file that each call overwrites, and returns its path, or
	 * null when the file cannot be opened.
	 * bTrans only selects the file extension.
	 */
	public String savePhoto(Boolean bTrans) {
		// mkdir's result is ignored; if the folder cannot be made, opening the stream below fails
		// and the method returns null.
		File sdcard = Environment.getExternalStorageDirectory();
		File parent = new File(sdcard, "Tattoo Art Design");
		parent.mkdir();
		
		File file;
		// Comparing the Boolean with false unboxes it, so a null argument throws
		// NullPointerException.
		if(bTrans == false) {
			file = new File(parent, ".temp_to_share.png");
		} else {
			file = new File(parent, ".temp_to_share.jpg");
		}
		
		FileOutputStream fout = null;
		try {
			// An open failure returns null before any rendering, so the Done path skips the
			// mHandler4 message.
			fout = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}

		// Bitmap.createBitmap throws for zero width or height, so lsave must already be laid out,
		// which holds while the dialog is on screen.
		Bitmap bmp = getBitmapFromView(lsave);
		// PNG is lossless, so the quality value of 100 has no effect on the output.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, fout);
		// Flush and close failures are only logged; the path is still returned as though the write
		// succeeded.
		try {
			fout.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fout.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Scanning runs asynchronously, so the path is returned before the media scan finishes.
		scanPhoto(file.toString());
		return file.toString();
	}
	
	/**
	 * Creates a connection whose client scans the given path once connected and disconnects once
	 * the scan completes; connect only starts this sequence.
	 */
	public void scanPhoto(final String imageFileName) {
		msConn = new MediaScannerConnection(mContext,
				new MediaScannerConnection.MediaScannerConnectionClient() {

					public void onMediaScannerConnected() {
						// A null MIME type lets the scanner infer the type from the file
						// extension.
						msConn.scanFile(imageFileName, null);
						Log.i("msClient obj  in Photo Utility",
								"connection established");
					}

					public void onScanCompleted(String path, Uri uri) {
						// Disconnecting here releases the connection only after the scan result
						// arrives.
						msConn.disconnect();
						Log.i("msClient obj in Photo Utility", "scan completed");
					}
				});
		msConn.connect();
	}
	
	/**
	 * Renders a view at its current pixel size into a new ARGB_8888 bitmap and returns it to the
	 * caller.
	 */
	public static Bitmap getBitmapFromView(View view) {
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
				view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnedBitmap);
		Drawable bgDrawable = view.getBackground();
		// The background drawable is painted first, then view.draw paints the view and its
		// children over it.
		if (bgDrawable != null)
			bgDrawable.draw(canvas);
		else
			canvas.drawColor(Color.TRANSPARENT);
		view.draw(canvas);
		return returnedBitmap;
	}
	

}
