/*
 * Connects a native text-editing engine to a single shared Android EditText, with an optional
 * emoji panel. A new instance posts its setup to the UI thread, and show() blocks until that setup
 * has finished. show() then makes the field visible, opens the keyboard, calls jniBeginEditing and
 * attaches itself as the field's listeners. Each text change is sent to the native side on the GL
 * thread, and the UI thread blocks until the native side answers. A rejected change, or one over
 * the UTF-8 byte limit, is rolled back to the last accepted text. hide() or a Done or back key
 * detaches the field and ends native editing; static fields hold the one field, the emoji panel
 * and the system services that every instance shares.
 */
package com.minelor.spartanwar.utils.input;

import android.text.ClipboardManager;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.minelor.kings_empire.ninegame.R;
import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.utils.chat.EmojiAdapter;
import com.minelor.spartanwar.utils.chat.EmojiItem;
import com.minelor.spartanwar.utils.chat.emoji.Emoji;
import com.minelor.spartanwar.utils.chat.emoji.ParseMsgUtil;
import com.minelor.spartanwar.utils.common.CommonUtils;
import com.minelor.spartanwar.utils.db.DBUtils;
import com.minelor.spartanwar.utils.system.DebugUtil;
import com.minelor.spartanwar.utils.system.DeviceInfo;
import com.minelor.spartanwar.utils.view.MyRelativeLayout;
import com.minelor.spartanwar.utils.widget.ScrollLayout;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The instance is its own listener for editor actions, text changes, focus, keys, emoji tab
 * buttons, emoji page scrolling and the IME back key, so every callback reaches the same per-input
 * state.
 */
public class TextInput implements TextView.OnEditorActionListener, TextWatcher, View.OnFocusChangeListener, View.OnKeyListener, RadioGroup.OnCheckedChangeListener, ScrollLayout.ScrollLayoutListener, MyRelativeLayout.IMEBackKeyListener
{
    private static final String TAG = "TextInput";
    /**
     * Set by init() and cleared by purge(); the show, hide and close paths call it without a null
     * check, so init() must run first.
     */
    public static InputMethodManager imeManager = null;
    private static ClipboardManager clipManager = null;
    public static Timer keyboardTimer = null;
    public static TimerTask keyboardTimerTask = null;
    /**
     * One field is shared by all inputs: initInput creates it lazily, later instances reuse it,
     * and purge() removes it.
     */
    public static EditText mEditText = null;
    /**
     * One paged container per emoji tab, filled lazily the first time its tab is shown.
     */
    private static ScrollLayout mScrollLayout1;
    private static ScrollLayout mScrollLayout2;
    private static ScrollLayout mScrollLayout3;
    private static ScrollLayout mScrollLayout4;
    private static ScrollLayout mScrollLayout5;
    private static ScrollLayout mScrollLayout6;
    /**
     * Page indicator dots for the tab on screen, rebuilt by initPage or initImageView and indexed
     * by onTabUpdated.
     */
    private static ImageView[] imageViews;
    /**
     * Container that holds the indicator dots.
     */
    private static ViewGroup group;
    private static TabHost mTabHost;
    /**
     * Emojis per grid page; with 7 columns each page has 3 rows.
     */
    public static final int APP_PAGE_SIZE = 21;
    public static final int APP_PAGE_COLUMN = 7;
    /**
     * Index of the dot drawn in orange, reset to 0 each time the dots are rebuilt.
     */
    private static int mCurrentEmojiScreenIndex=0;

    /**
     * Emoji panel, built once by the first emoji-capable initInput and nulled by purge().
     */
    private static RelativeLayout emojiBg=null;
    /**
     * Button that switches between the emoji panel and the soft keyboard.
     */
    public static Button mBtnOfEmoji=null;
    
    /**
     * Tags of the six tabs that initTabHost adds; onCheckedChanged and the emoji button select
     * tabs by these tags.
     */
    private static final String EMOJI_BT01="emoji_bt01";
    private static final String EMOJI_BT02="emoji_bt02";
    private static final String EMOJI_BT03="emoji_bt03";
    private static final String EMOJI_BT04="emoji_bt04";
    private static final String EMOJI_BT05="emoji_bt05";
    private static final String EMOJI_BT06="emoji_bt06";
    
    private static Button deleteEmojiBtn=null;

    //if support emoji
    private static boolean mIsSupportEmoji=false;
    
    /**
     * Set under the instance lock by the constructor's UI-thread runnable, which then calls
     * notify(); show() waits on this flag.
     */
    private volatile boolean isInitComplete = false;
    private String mInputName = null;
    private boolean isMultiLine = false;
    /**
     * Start offset of the last change forwarded to native code, not the view's live selection.
     */
    private int mCursorPosition = 0;
    /**
     * Static, so it is shared by all instances; text watcher callbacks do nothing while it is
     * false.
     */
    public static boolean isShowing = false;
    /**
     * Hand-off flag for work posted to the GL thread, shared by the waits on textInputBlock and
     * hideBlock; each caller clears it before posting.
     */
    private volatile boolean isNativeComplete = false;
    /**
     * Hand-off flag for work posted to the UI thread, used by show, hide and setPos.
     */
    private volatile boolean isUIComplete = false;
    private volatile boolean isEndEditing = false;
    private boolean isFromShowKeyboard = false;
    /**
     * Set by setSize; isUnconcernedAction consumes it once.
     */
    private boolean isFromSetSize = false;
    private boolean enabled = true;
    /**
     * Limit in UTF-8 bytes; 0 or a negative value means no limit.
     */
    private int maxLength = 0;
    /**
     * Last accepted text; revertText restores it and getText returns it without reading the view.
     */
    private volatile String currentTxt = "";
    /**
     * True while revertText rewrites the Editable, so the watcher callbacks fired by that rewrite
     * are ignored and not sent to native code.
     */
    private boolean isFromSelfReverse = false;
    
    private final Object textInputBlock = new Object();
    /**
     * Native verdict from jniChangeCharacter, read right after by nativeAfterTextChanged.
     */
    private volatile boolean canTextChange = false;
    private final Object showBlock = new Object();
    private final Object hideBlock = new Object();
    private final Object setPosBlock = new Object();
    
    /**
     * Recently used emojis from DBUtils, shown on the first tab; reloaded by getSaveEmoji before
     * each use.
     */
    private static ArrayList<String>commonEmoji;
	private static final boolean DEBUG = true;
	private static final int ADD_LISTENER_DELAY=500;
	
    private static final boolean DEBUG_EDIT_ACTION = DEBUG & true;
    private static final boolean DEBUG_KEYBOARD_ACTION = DEBUG & true;
    private static final boolean DEBUG_TEXT_INPUT = DEBUG & true;
    /**
     * Because this is true, the alpha, font size and font color setters take effect.
     */
    private static final boolean USE_COMPATIBLE_MODE_NO_MOVE = true;    
    /**
     * Because this is false, isUnconcernedAction goes on to check isFromSetSize.
     */
    private static final boolean USE_SYS_DEFAULT_KEYBOARD_ADJUST = false;
    private static final boolean USE_EXTRA_BOTTOM_PADDING = false;
	private static final int EXTRA_BOTTOM_PADDING = 15;

	private static final float SHOW_KEYBOARD_HEIGHT_TO_SCREEN_HEIGHT_RATIO = 2f / 3f;
	/**
	 * For a 1080-pixel-high screen, a multi-line field is 270 px high and a one-line field is 154
	 * px (1080 / 7, truncated).
	 */
	private static final float FIXED_MULTILINE_LINE_EDITTEXT_HEIGHT_TO_SCREEN_HEIGHT_RATIO = 1f / 4f;
	private static final float FIXED_ONELINE_EDITTEXT_HEIGHT_TO_SCREEN_HEIGHT_RATIO = 1f / 7f;
    private static final int FIXED_FONT_SIZE = 22;
    /**
     * An input font size of 30 becomes 20 and is then multiplied by the height scale.
     */
    private static final float FONTSIZE_IOS_TO_ANDROID_SCALE = 2f / 3f;
    private static final int COLOR_ALPHA = 0x77FFFFFF;
    private static final int COLOR_OPAQUE = 0xFFFFFFFF;
	private static final boolean DEBUG_INIT_INFO = false;
    
    /**
     * Returns without waiting; show() blocks until the posted setup has run. If the shared field
     * is still on screen, the setup is delayed by 1000 ms on gameHandler so the previous input can
     * close first.
     */
    public TextInput(final String inputName, final String type,
            final String keyboardType, final String content, final int x, final int y,
            final int w, final int h, final boolean enabled,final int alpha,final int fontSize,final int fontColor,final boolean canSupportEmoji) throws InterruptedException
    {  
        isInitComplete = false;//初始化未完成
        if( mEditText!=null && mEditText.getVisibility()!=View.INVISIBLE )
        {
            GameActivity.gameHandler.postDelayed(new Runnable() {
                public void run()
                {
                    synchronized(TextInput.this)
                    {
                    	// Cleared before setup so that the text set in initInput is not forwarded
                    	// to native code.
                    	isShowing = false;//是否正在进行输入模式
                        initInput(inputName, type, keyboardType, content, x, y, w, h, enabled,alpha,fontSize,fontColor,canSupportEmoji);
                        isInitComplete = true;
                        TextInput.this.notify();
                    }
                }
            }, 1000);
        }
        else
        {
            CommonUtils.runOnUIThread(new Runnable() {
                public void run()
                {
                    synchronized(TextInput.this)
                    {
                        isShowing = false;
                        initInput(inputName, type, keyboardType, content, x, y, w, h, enabled,alpha,fontSize,fontColor,canSupportEmoji);
                        isInitComplete = true;
                        TextInput.this.notify();
                    }
                }
            });
        }
    }
    
    /**
     * Must run before any instance is used or copyStr is called, because both system services and
     * the native side are set up here.
     */
    public static void init()
    {
    	imeManager = (InputMethodManager)GameActivity.gameActivity.getSystemService(GameActivity.gameActivity.INPUT_METHOD_SERVICE);
    	clipManager = (ClipboardManager)GameActivity.gameActivity.getSystemService(GameActivity.gameActivity.CLIPBOARD_SERVICE);
    	initJNI();
    }
    
    /**
     * Uses the clipboard service obtained in init().
     */
    public static void copyStr(String text)
    {
    	clipManager.setText(text);
    }
    /**
     * Runs on the UI thread from the constructor. The height comes from the screen height and
     * isMultiLine; a newly created field is full screen width at the top-left corner.
     */
    private void initInput(final String inputName, final String type,
            final String keyboardType, final String content, final int x, final int y,
            final int w, final int h, final boolean enabled,final int alpha,final int fontSize,final int fontColor,final boolean canSupportEmoji)
    {
        mInputName = inputName;
        this.enabled = enabled;
        mIsSupportEmoji=canSupportEmoji;
        if( type.equals("TextView") )
        {
            isMultiLine = true;
        }
        final float screenHeight = (float)DeviceInfo.getScreenHeight();
        // The multi-line ratio applies when the type is "TextView", the one-line ratio otherwise.
        final int textFieldHeight = (int)(screenHeight * (isMultiLine ? FIXED_MULTILINE_LINE_EDITTEXT_HEIGHT_TO_SCREEN_HEIGHT_RATIO: FIXED_ONELINE_EDITTEXT_HEIGHT_TO_SCREEN_HEIGHT_RATIO));
        // Created only once; later inputs reuse the same view.
        if(mEditText == null)
        {
            mEditText = new EditText(GameActivity.gameActivity);
            // Kept hidden and disabled until show() runs.
            mEditText.setVisibility(View.INVISIBLE);
            mEditText.setPadding(2,0,2,0);
            mEditText.setGravity(Gravity.TOP|Gravity.LEFT);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    DeviceInfo.getScreenWidth(), textFieldHeight);
            lp.leftMargin = 0;
            lp.topMargin = 0;
            
            GameActivity.gameActivity.getGameLayout().addView(mEditText, lp);
            
            // IME_ACTION_DONE makes the keyboard's action key report Done to onEditorAction;
            // IME_FLAG_NO_EXTRACT_UI stops the keyboard from switching to full-screen editing.
            mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            mEditText.setBackgroundResource(R.drawable.edit_text_shape);
            mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, FIXED_FONT_SIZE);
        }
        else
        {
        	// A reused field keeps its width and margins, and only its height is reset.
        	RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) mEditText.getLayoutParams();
        	lp.height=textFieldHeight;
        	mEditText.setLayoutParams(lp);
        }

        if(canSupportEmoji)
        {
        	//init db
        	DBUtils.init();
        	// The panel, tabs, delete button and emoji button are built once for all later inputs.
        	if(emojiBg==null)
        	{
                // A view that has a parent cannot be added to another parent, so the panel is
                // taken out of the inflated layout before it is added to the game layout.
                View popupView = LayoutInflater.from(GameActivity.gameActivity).inflate(R.layout.chat_layout,null);
                emojiBg=(RelativeLayout) popupView.findViewById(R.id.emojiLayout);
                RelativeLayout mainLayout=(RelativeLayout) popupView.findViewById(R.id.mainLayout);
                mainLayout.removeView(emojiBg);
                RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) emojiBg.getLayoutParams();
                // Pinned to the bottom of the game layout.
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                emojiBg.setLayoutParams(params);
                GameActivity.gameActivity.getGameLayout().addView(emojiBg,params);
                
                // These ids can be found from the activity only because the panel is now part of
                // the game layout.
                group=(ViewGroup)GameActivity.gameActivity.findViewById(R.id.viewGroup);
                emojiBg.setVisibility(View.INVISIBLE);
                mScrollLayout1 = (ScrollLayout) GameActivity.gameActivity.findViewById(R.id.scroll_layout1); 
                mScrollLayout2 = (ScrollLayout) GameActivity.gameActivity.findViewById(R.id.scroll_layout2); 
                mScrollLayout3 = (ScrollLayout) GameActivity.gameActivity.findViewById(R.id.scroll_layout3); 
                mScrollLayout4 = (ScrollLayout) GameActivity.gameActivity.findViewById(R.id.scroll_layout4); 
                mScrollLayout5 = (ScrollLayout) GameActivity.gameActivity.findViewById(R.id.scroll_layout5); 
                mScrollLayout6 = (ScrollLayout) GameActivity.gameActivity.findViewById(R.id.scroll_layout6);
                // Each scroll layout reports page changes to onTabUpdated so the indicator dots
                // follow the page.
                mScrollLayout1.setScrollListener(this);  
                mScrollLayout2.setScrollListener(this);  
                mScrollLayout3.setScrollListener(this);  
                mScrollLayout4.setScrollListener(this);  
                mScrollLayout5.setScrollListener(this);  
                mScrollLayout6.setScrollListener(this);  

                deleteEmojiBtn=(Button)GameActivity.gameActivity.findViewById(R.id.emoji_delete_btn);
                deleteEmojiBtn.setOnClickListener(new View.OnClickListener(){
                	 public void onClick(View v){
                		String tempStr=  mEditText.getText().toString();
                		if(tempStr==null||tempStr.length()==0)return;
                		else
                		{
                			//if the text ends with an emoji tag, delete the whole [e]...[/e] block
                			if(tempStr.endsWith("[/e]") && tempStr.contains("[e]"))
                			{
                				// For "hi[e]x[/e]", cutting at the last "[/e]" gives "hi[e]x", and
                				// cutting at the last "[e]" gives "hi".
                				tempStr=tempStr.substring(0, tempStr.lastIndexOf("[/e]"));
                				tempStr=tempStr.substring(0, tempStr.lastIndexOf("[e]"));
                			}
                			else
                			{
                				// Text without a whole emoji tag at its end loses one character.
                				tempStr=tempStr.substring(0, tempStr.length()-1);
                			}
                			// Empty text is set directly, because there is nothing to parse.
                			if(tempStr.length()==0)
                			{
                				mEditText.setText("");
                			}
                			else
                			{
	                    		// The shorter text is parsed again so that its remaining tags show
	                    		// as images; if parsing returns null, the field is left unchanged.
	                    		SpannableStringBuilder sBuilder=ParseMsgUtil.convetToHtml(tempStr, GameActivity.gameActivity);
	                    		if(sBuilder!=null)
	                    		{
	                    			// While the input is showing, this clear and append pass
	                    			// through the text watcher and on to native code like typed
	                    			// edits.
	                    			mEditText.setText("");
	                    			mEditText.append(sBuilder);
	                    		}
                			}
                		}
                	}
                });
                
                // Tabs need the scroll layouts found above.
                initTabHost();
		        
		        mBtnOfEmoji=new Button(GameActivity.gameActivity);
		        mBtnOfEmoji.setVisibility(View.INVISIBLE);
		        mBtnOfEmoji.setBackgroundResource(R.drawable.emoji_face_bg);
		        // A square 48 units on a side, scaled by the screen width.
		        RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams((int)(48.0*DeviceInfo.getWidthScale()),(int)(48.0*DeviceInfo.getWidthScale()));
		        lp.rightMargin=0;
		        // The top margin equal to the field height places the button just below the field.
		        lp.topMargin=textFieldHeight;
		        mBtnOfEmoji.setOnClickListener(new View.OnClickListener(){
		        	 public void onClick(View v){
		        		 // Opening the panel reloads recent emojis and opens the recents tab if it
		        		 // has any, otherwise the people tab. Closing the panel gives focus and
		        		 // the keyboard back to the field.
		        		 if(emojiBg.getVisibility()!=View.VISIBLE)//未显示的时候
		        		 {
		        			 getSaveEmoji();
		                	if(commonEmoji.size() > 0){
			             	   mTabHost.setCurrentTabByTag(EMOJI_BT01);  
			                	 ((RadioGroup)GameActivity.gameActivity.findViewById(R.id.emojiRgp)).check(R.id.emoji_bt01);
			                	 ((RadioGroup)GameActivity.gameActivity.findViewById(R.id.emojiRgp)).setOnCheckedChangeListener(TextInput.this);
				                // Pages are built once per tab; if they exist, only the dots are
				                // rebuilt for this tab's count.
				                if(mScrollLayout1.getChildCount() <= 0)
				   	        	{
				                    initPage(commonEmoji, mScrollLayout1);
				   	        	}else{
				   	        		initImageView(commonEmoji.size());
				   	        	}
			                 }
			                 else{
			               	     mTabHost.setCurrentTabByTag(EMOJI_BT02);  
				                 ((RadioGroup)GameActivity.gameActivity.findViewById(R.id.emojiRgp)).check(R.id.emoji_bt02);
				                 ((RadioGroup)GameActivity.gameActivity.findViewById(R.id.emojiRgp)).setOnCheckedChangeListener(TextInput.this);
				   	        	 if(mScrollLayout2.getChildCount() <= 0)
				   	        	 {
				   	        		  initPage(Emoji.EMOJI_PEOPLE, mScrollLayout2);
				   	        	 }else{
				   	        		  initImageView(Emoji.EMOJI_PEOPLE.length);
				   	        	 }
			                 }
		        			 emojiBg.setVisibility(View.VISIBLE);
		        			 // Focus is dropped and the keyboard hidden so that the panel takes
		        			 // the keyboard's place.
		        			 mEditText.clearFocus();
		        			 imeManager.hideSoftInputFromWindow(mEditText.getWindowToken(),0);	
		        		 }
		        		 else
		        		 { 
		        			 emojiBg.setVisibility(View.INVISIBLE);
		        			 mEditText.requestFocus();
		        			 imeManager.showSoftInput(mEditText, 0);
		        		 }	
		        	}
		        });

		        mBtnOfEmoji.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		        GameActivity.gameActivity.getGameLayout().addView(mBtnOfEmoji,lp);
        	}
        }
        // Stays disabled until show() applies the enabled flag.
        mEditText.setEnabled(false);
        //初始化字符串
        mEditText.setText(ParseMsgUtil.convetToHtml(content, GameActivity.gameActivity));
        // Holds the raw text with its emoji tags, while the field shows the parsed images.
        this.currentTxt = content;
        // Must come after isMultiLine is set, because the multi-line flag is added from it.
        setKeyboardType(keyboardType);
        // Any non-negative color makes the text opaque black; a negative one leaves the color
        // unchanged.
        setFontColor(fontColor);
    }
    
    /**
     * Puts alpha in the top byte over white; alpha 0x77 gives 0x77FFFFFF. A negative alpha leaves
     * the background unchanged.
     */
    private void setAlpha(int alpha) {
    	if (alpha >= 0) {
            if (USE_COMPATIBLE_MODE_NO_MOVE) {
                 mEditText.setBackgroundColor((alpha << 24) | 0x00FFFFFF);
            }
        }
	}
    
	/**
	 * setTextSize with no unit uses sp: size 30 with a height scale of 1.5 gives 30 × 2/3 × 1.5 =
	 * 30 sp.
	 */
	private void setFontSize(int size) {
		if (size >= 0) {
            final float changedSize = size * FONTSIZE_IOS_TO_ANDROID_SCALE * DeviceInfo.getHeightScale();
            if (USE_COMPATIBLE_MODE_NO_MOVE) {
                 mEditText.setTextSize(changedSize);
            }
        }
	}
	
    private void setFontColor(int color){
    	if(color >= 0){
    		if(USE_COMPATIBLE_MODE_NO_MOVE){
    			mEditText.setTextColor(0xff000000);
    		}
    	}
    }

    /**
     * Maps iOS-style keyboard names to Android input types; null, empty or unknown names give
     * plain text.
     */
    private void setKeyboardType(String keyboardType)
    {
        int type = InputType.TYPE_CLASS_TEXT;
        if( keyboardType == null || keyboardType.length() < 1 )
        {
            type = InputType.TYPE_CLASS_TEXT;//未知的
        }
        else if( keyboardType.equals("ASCIICapable") )
        {
            type = InputType.TYPE_CLASS_TEXT;
        }
        else if( keyboardType.equals("NumbersAndPunctuation") )
        {
            // Numbers with a decimal point.
            type = InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER;
        }
        else if( keyboardType.equals("URL") )
        {
            type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
        }
        else if( keyboardType.equals("NumberPad") )
        {
            type = InputType.TYPE_CLASS_NUMBER;
        }
        else if( keyboardType.equals("PhonePad") )
        {
            type = InputType.TYPE_CLASS_PHONE;
        }
        else if( keyboardType.equals("NamePhonePad") )
        {
            type = InputType.TYPE_CLASS_TEXT;
        }
        else if( keyboardType.equals("EmailAddress") )
        {
            type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
        }
        else if( keyboardType.equals("Password") )
        {
            type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
        else{
        	type = InputType.TYPE_CLASS_TEXT;
        }
        
        // Added on top of any keyboard type, so a "TextView" input accepts newlines.
        if (isMultiLine)
        {
            type |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        }
        mEditText.setInputType(type);
    }

    /**
     * Returns false so the EditText still applies its own handling of the action.
     */
    public boolean onEditorAction(TextView v, int actionId , KeyEvent event)
    {
        if( isShowing )
        {
            if( DEBUG_EDIT_ACTION )
            {
                DebugUtil.LogWarn(TAG, String.format("%s onEditorAction, actionId: %d", mInputName, actionId));
            }
            // IME_ACTION_DONE is set in initInput; other actions fall through and the editor
            // handles them as usual.
            if( actionId == EditorInfo.IME_ACTION_DONE )//完成
            {
                // Hides the keyboard first, then ends editing as the back key does.
                imeManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                closeInputFromUIThread();
            }    
        }
        return false;
    }

    /**
     * Only logs; returning false lets the EditText handle the key normally.
     */
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        if( isShowing )
        {
            if( DEBUG_EDIT_ACTION )
            {
                DebugUtil.LogWarn(TAG, String.format("%s onKey, keyCode: %d", mInputName, keyCode));
            }
        }
        return false;
    }

    public void onFocusChange(final View view, final boolean hasFocus)
    {
        if( DEBUG_EDIT_ACTION )
        {
            DebugUtil.LogWarn(TAG, String.format("%s onFocusChange, hasFocus: %s", mInputName, hasFocus));
        }
    }

    /**
     * Called by the game layout while this instance is registered there, from show() until
     * stopEventLisening.
     */
    public void onIMEBackKeyPressed() 
    {
        imeManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        closeInputFromUIThread();
    }

    /**
     * Runs on the UI thread and blocks it until the GL thread has ended native editing.
     * releaseSelf runs while hideBlock is held, so the GL runnable's body cannot run in the middle
     * of it. An interrupt is logged and the wait goes on.
     */
    private void closeInputFromUIThread() 
    {
        // The back key listener is removed first, so this method is not entered again during the
        // close.
        stopEventLisening();
        isEndEditing = true;
        // Reset before posting, so the wait below does not end on a true value left by an earlier
        // hand-off.
        isNativeComplete = false;
        CommonUtils.runOnGLThread(new Runnable() {
            public void run()
            {
                synchronized(hideBlock)
                {
                    jniEndEditing();
                    jniNotifyKeyboardHidden();
                    isNativeComplete = true;
                    hideBlock.notify();
                }
            }
        });
        synchronized(hideBlock) 
        {
            releaseSelf();
            while( !isNativeComplete )
            {
                try
                {
                    hideBlock.wait();
                }
                catch( InterruptedException e )
                {
                    DebugUtil.LogException(TAG, e);
                }
            }
        }
    }

    /**
     * Called last in show(); releaseSelf removes each of these four listeners again.
     */
    private void setEditListener()
    {
        mEditText.setOnFocusChangeListener(this);
        mEditText.setOnKeyListener(this);
        mEditText.setOnEditorActionListener(this);
        mEditText.addTextChangedListener(this);
    }
    
    /**
     * Returns true once after each setSize, clearing the flag, so only the layout change caused by
     * that resize is reported as ignorable.
     */
    private boolean isUnconcernedAction()
    {
    	boolean returnValue = false;
        if( USE_SYS_DEFAULT_KEYBOARD_ADJUST )
        {
            return false;
        }

        if( isFromSetSize )
        {
            isFromSetSize = false;
            DebugUtil.LogInfo(TAG, "onKeyboardStateChanged trim isFromSetSize");
            returnValue = true;
        }
        return returnValue;
    }

    /**
     * Saves the text as it was before the edit, so revertText can restore it if native code
     * rejects the change.
     */
    public void beforeTextChanged(CharSequence s, final int start, final int count, final int after)
    {
        if( DEBUG_TEXT_INPUT )
        {
            DebugUtil.LogWarn(TAG, String.format("%s beforeTextChanged, content: %s, isShowing? %s, isFromSelfReverse? %s", mInputName, s, isShowing, isFromSelfReverse));
        }
        if( isShowing && !isFromSelfReverse )
        {
            currentTxt = s.toString();//设置当前的值
        }
    }
    
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
    {
        if( DEBUG_TEXT_INPUT )
        {
            DebugUtil.LogWarn(TAG, String.format("%s onTextChanged, content: %s, start: %d, before: %d, count: %d, isShowing? %s, isFromSelfReverse? %s", mInputName, s, start, before, count, isShowing, isFromSelfReverse));
        }
        // For typed text the string from the change start to the end is sent: in "abc", inserting
        // "x" at 1 gives "axbc", start 1, count 1, str "xbc". A pure deletion (count 0) is sent as
        // "\b".
        if( isShowing && !isFromSelfReverse )
        {
            mCursorPosition = start;
            try
            {
                final String str = count == 0 ? "\b" : s.toString().substring(start);
                // Blocks this UI callback until the GL thread has answered.
                nativeOnTextChanged(str, start, count != 0 ? count : 0);
            }
            catch( InterruptedException e )
            {
                DebugUtil.LogException(TAG, e);
            }
        }
    }

    public void afterTextChanged(Editable s)
    {
        if( DEBUG_TEXT_INPUT )
        {
            DebugUtil.LogWarn(TAG, String.format("%s afterTextChanged, content: %s, isShowing? %s, isFromSelfReverse? %s", mInputName, s, isShowing, isFromSelfReverse));
        }
        if( isShowing && !isFromSelfReverse )
        {
            try
            {
            	// Must follow onTextChanged, whose native verdict it reads.
            	nativeAfterTextChanged(s);
            }
            catch( InterruptedException e )
            {
                DebugUtil.LogException(TAG, e);
            }
        }
    }

	/**
	 * Detaches the back key listener so IME back presses no longer close this input.
	 */
	private void stopEventLisening()
    {
        GameActivity.gameActivity.getGameLayout().setImeBackKeyListener(null);
    }

    /**
     * The GL runnable stores jniChangeCharacter's result in canTextChange, then sets
     * isNativeComplete and notifies; the caller waits on textInputBlock until the flag is set.
     */
    private void nativeOnTextChanged(final String str, final int position, final int range) throws InterruptedException
    {
        if( DEBUG_TEXT_INPUT )
        {
            DebugUtil.LogVerbose(TAG, String.format("nativeOnTextChanged start, str: %s, length: %d, position: %d, range: %d", str, str.length(), position, range));
        }
        canTextChange = false;
        isNativeComplete = false;
        CommonUtils.runOnGLThread(new Runnable() {
            public void run()
            {
                synchronized(textInputBlock)
                {
                    canTextChange = jniChangeCharacter(str, position, range);
                    isNativeComplete = true;
                    textInputBlock.notify();
                }
            }
        });
        synchronized(textInputBlock) 
        {
            while( !isNativeComplete )
            {
                textInputBlock.wait();
            }
        }
        if( DEBUG_TEXT_INPUT )
        {
            DebugUtil.LogVerbose(TAG, "finish nativeOnTextChanged, canTextChange? " + canTextChange);
        }
    }

    /**
     * A change is reverted if native code refused it, or if the new text is longer than maxLength
     * in UTF-8 bytes (with maxLength 10, an 11-byte text is reverted). Otherwise the text becomes
     * currentTxt and jniDidChange runs on the GL thread while the caller waits.
     */
    private void nativeAfterTextChanged(final Editable s) throws InterruptedException
    {
        if( DEBUG_TEXT_INPUT )
        {
            DebugUtil.LogVerbose(TAG, "start nativeAfterTextChanged, canTextChange? " + canTextChange);
        }
        if( !canTextChange )
        {
            revertText(s);
        }
        else
        {
            if( maxLength > 0 && getStringLengthInUTF8(s.toString()) > maxLength )
            {
                revertText(s);
            }
            else
            {
                // Saved before jniDidChange is posted, so the value that getText returns already
                // matches the accepted text.
                currentTxt = mEditText.getText().toString();
                isNativeComplete = false;
                CommonUtils.runOnGLThread(new Runnable() {
                    public void run()
                    {
                        synchronized(textInputBlock)
                        {
                            jniDidChange();
                            isNativeComplete = true;
                            textInputBlock.notify();
                        }
                    }
                });
                synchronized(textInputBlock)
                {
                    while( !isNativeComplete )
                    {
                        textInputBlock.wait();
                    }                    
                }
            }
        }
    }

    private int getStringLengthInUTF8(String s)
    {
        int len = 0;
        try
        {
            // The length in UTF-8 bytes. Example: "ab" gives 2 and "é" 2. A failed encoding leaves
            // the length at 0.
            len = s.getBytes("UTF-8").length;
        }
        catch( UnsupportedEncodingException e )
        {
            DebugUtil.LogException(TAG, e);
        }
        return len;
    }

    /**
     * clear and append fire the watcher again on this same thread; isFromSelfReverse makes those
     * calls skip native code and avoid looping.
     */
    private void revertText(Editable s)
    {
        isFromSelfReverse = true;
        s.clear();
        // Emoji tags are parsed again so they show as images.
        s.append(mIsSupportEmoji ? ParseMsgUtil.convetToHtml(currentTxt, GameActivity.gameActivity) : currentTxt);
        isFromSelfReverse = false;
    }
    
    //获得当前的输入框的名称
    public String getInputName()
    {
        return mInputName;
    }

    /**
     * Called off the UI thread. Steps in order: wait for the constructor's setup, make the field
     * visible through gameHandler and wait, then set isShowing, register for the back key, open
     * the keyboard, start native editing and attach the listeners.
     */
    public void show() throws InterruptedException
    {
        DebugUtil.LogDebug(TAG, String.format("show, mEditText == null? %s", mEditText == null));			
        synchronized(this)
        {
            while(!isInitComplete)
            {
                wait();
            }
        }
        isEndEditing = false;//是否结束编辑
        isUIComplete = false;//UI操作完毕?        
        GameActivity.gameHandler.post(new Runnable() {
            public void run()
            {
                synchronized(showBlock)
                {
                    mEditText.setEnabled(enabled);
                    mEditText.requestFocus();
                    mEditText.setVisibility(View.VISIBLE);
                    if(mBtnOfEmoji!=null&&mIsSupportEmoji)
                    {
                    	mBtnOfEmoji.setVisibility(View.VISIBLE);
                    }
                    // Puts the cursor at the end of the text.
                    mEditText.setSelection(mEditText.getText().toString().length());
                    isUIComplete = true;
                    showBlock.notify();
                }
            }
        });
        synchronized(showBlock)
        {
            while(!isUIComplete)
            {
                showBlock.wait();
            }            
        }
        
        // Set only after the view work above, so the focus and selection changes there are not
        // forwarded to native code.
        isShowing = true;
        GameActivity.gameActivity.getGameLayout().setImeBackKeyListener(this);
        imeManager.showSoftInput(mEditText, 0);
        
        jniBeginEditing();
        // Listeners are attached last, so none of the setup changes above reach the callbacks.
        setEditListener();
    }

    /**
     * Counterpart of show(): the view is released and the keyboard hidden through gameHandler, and
     * once that is done native editing is ended on the calling thread while hideBlock is still
     * held.
     */
    public void hide() throws InterruptedException
    {
        DebugUtil.LogDebug(TAG, String.format("hide, mEditText == null? %s", mEditText == null));
        stopEventLisening();
        isEndEditing = true;
        isUIComplete = false;
        
        GameActivity.gameHandler.post(new Runnable() {
            public void run()
            {
                synchronized(hideBlock)
                {
                    releaseSelf();
                    imeManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                    isUIComplete = true;
                    hideBlock.notify();
                }
            }
        });
        synchronized(hideBlock)
        {
            while(!isUIComplete)
            {
                hideBlock.wait();
            }
            jniEndEditing();
            jniNotifyKeyboardHidden();
        }
    }
  
    /**
     * Scales the size to the screen and applies it later on the UI thread without waiting; for
     * example, w 200 with a width scale of 1.5 gives 300.
     */
    public void setSize(int w, int h)
    {
        if (mEditText != null) 
        {
            final int newW = (int)(w * DeviceInfo.getWidthScale());
            final int newH = (int)(h * DeviceInfo.getHeightScale());

            DebugUtil.LogDebug(TAG, String.format("setSize, w %d, h %d, newW %d, newH %d", w, h, newW, newH));
            CommonUtils.runOnUIThread(new Runnable() {
                public void run()
                {
                    // Marks the coming layout change as caused by a resize, for
                    // isUnconcernedAction.
                    isFromSetSize = true;
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mEditText.getLayoutParams();
                    lp.width = newW;
                    lp.height = newH;
                    mEditText.setLayoutParams(lp);
                }
            });
        }
    }

    /**
     * Blocks until the UI thread has moved the field; margins are scaled like setSize. An
     * interrupt is logged and the wait goes on.
     */
    public void setPos(int x, int y)
    {
        final int newX = (int)(x * DeviceInfo.getWidthScale());
        final int newY = (int)(y * DeviceInfo.getHeightScale());
        isUIComplete = false;

        CommonUtils.runOnUIThread(new Runnable() {
            public void run()
            {
                synchronized(setPosBlock)
                {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mEditText.getLayoutParams();
                    lp.leftMargin = newX;
                    lp.topMargin = newY;
                    mEditText.setLayoutParams(lp);
                    isUIComplete = true;
                    setPosBlock.notify();
                }
            }
        });   
        synchronized(setPosBlock)
        {
            while(!isUIComplete)
            {
                try
                {
                    setPosBlock.wait();
                }
                catch( InterruptedException e )
                {
                    DebugUtil.LogException(TAG, e);
                }
            }
        }
    }

    /**
     * Checked in nativeAfterTextChanged against the text's UTF-8 byte length.
     */
    public void setMaxLength(int len)
    {
        maxLength = len;
    }

    /**
     * Returns the last accepted text from the volatile field instead of reading the view.
     */
    public String getText()
    {
        DebugUtil.LogDebug(TAG, String.format("getText: %s", currentTxt));
        return currentTxt;
    }

    /**
     * currentTxt changes at once, and the view is updated later on the UI thread; while the input
     * is showing, that update also goes through the watcher to native code.
     */
    public void addText(final String text)
    {
        currentTxt = currentTxt+text;
        DebugUtil.LogDebug(TAG, String.format("addText: %s", text));
        CommonUtils.runOnUIThread(new Runnable() {
            public void run() {
                mEditText.setText(mEditText.getText().toString()+text);
            }
        });
    }

    /**
     * Same order as addText: the stored text first, then the view on the UI thread.
     */
    public void setText(final String text)
    {
        DebugUtil.LogDebug(TAG, String.format("setText: %s", text));
        currentTxt = text;
        CommonUtils.runOnUIThread(new Runnable() {
            public void run() {
                mEditText.setText(text);
            }
        });
    }

    public void setAlign(String align)
    {
        DebugUtil.LogDebug(TAG, String.format("setAlign: %s", align));
        CommonUtils.runOnUIThread(new Runnable() {
            public void run()
            {
                // 对齐方式暂不处理
            }
        });
    }

    /**
     * Posted to the UI thread; setSelection throws IndexOutOfBoundsException if pos is past the
     * text length at that time.
     */
    public void setCursorPosition(final int pos)
    {
        if( DEBUG_TEXT_INPUT )
        {
            DebugUtil.LogDebug(TAG, String.format("setCursorPosition: %d", pos));
        }
        if( mEditText != null )
        {
            CommonUtils.runOnUIThread(new Runnable() {
                public void run()
                {
                    mEditText.setSelection(pos);    
                }
            });
        }
    }

    /**
     * Reads the view's selection directly on the calling thread.
     */
    public int getCursorPosition()
    {
        return mEditText.getSelectionStart();
    }

    /**
     * Offset recorded by onTextChanged, which can differ from the live cursor in
     * getCursorPosition.
     */
    public int getMCursorPosition()
    {
        if(DEBUG_TEXT_INPUT)
        {
            DebugUtil.LogVerbose(TAG, "getMCursorPosition: " + mCursorPosition);
        }
        return mCursorPosition;
    }

    public void setMCursorPosition(final int pos)
    {
        mCursorPosition = pos;
    }

    /**
     * Only logs; the view is released in releaseSelf and torn down in purge.
     */
    public void release()
    {
        DebugUtil.LogWarn(TAG, String.format("%s release", mInputName));
    }

    /**
     * Runs on the UI thread from hide and closeInputFromUIThread, and undoes what show() set up:
     * listeners off, field and emoji button hidden, input mode off.
     */
    private void releaseSelf()
    {
        DebugUtil.LogWarn(TAG, String.format("%s releaseSelf", mInputName));
        isShowing = false;
        mEditText.clearFocus();
        mEditText.setEnabled(false);
        mEditText.setOnFocusChangeListener(null);
        mEditText.setOnKeyListener(null);
        mEditText.setOnEditorActionListener(null);
        mEditText.removeTextChangedListener(this);
        mEditText.setVisibility(View.INVISIBLE);
        if(mBtnOfEmoji!=null)mBtnOfEmoji.setVisibility(View.INVISIBLE);
        DebugUtil.LogDebug(TAG, String.format("releaseSelf ? emojiBg1 %s", emojiBg == null));
        // After purge emojiBg is null, so the panel is looked up by id; if it is not found, hiding
        // is skipped.
        if(emojiBg==null)
        {
           emojiBg=(RelativeLayout)GameActivity.gameActivity.findViewById(R.id.emojiLayout);
        }
        DebugUtil.LogDebug(TAG, String.format("releaseSelf ? emojiBg2 %s", emojiBg == null));
        if(emojiBg!=null)
        {
               emojiBg.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Static teardown: native release is posted to the GL thread without waiting, and the view and
     * services are dropped. init() must run again before new inputs are used.
     */
    public static void purge()
    {
        CommonUtils.runOnGLThread(new Runnable() {
            public void run()
            {
                releaseJNI();
            }
        });
        if( keyboardTimerTask != null )
        {
            keyboardTimerTask.cancel();
            keyboardTimerTask = null;
        }
        if( keyboardTimer != null )
        {
            keyboardTimer.cancel();
            keyboardTimer.purge();
            keyboardTimer = null;
        }
        if( mEditText != null )
        {
            GameActivity.gameActivity.getGameLayout().removeView(mEditText);
            mEditText = null;
        }
        // The emoji panel and its button belong to this activity's layout; the next activity
        // builds its own.
        emojiBg = null;
        mBtnOfEmoji = null;
        imeManager = null;
        clipManager = null;
    }

    /**
     * In the text and close hand-offs these run on the GL thread, while show and hide call
     * jniBeginEditing and jniEndEditing on their own caller's thread.
     */
    private static native void initJNI();
    private static native void releaseJNI();
    public native void jniDidChange();
    public native boolean jniChangeCharacter(String str, int position, int range);
    public native void jniEndEditing();
    public native void jniBeginEditing();
    public native void jniNotifyKeyboardShown(int x, int y);
    public native void jniNotifyKeyboardHidden();
    
    /**
     * Page count example: 45 emojis is not a multiple of 21, so 45 / 21 = 2 in integer division,
     * plus 1 gives 3 pages; 42 gives exactly 2. Each page is a GridView whose adapter is given the
     * page index i, with one dot per page.
     */
    private void initPage(String[] strList, ScrollLayout scrollLayout){
        if (strList == null || strList.length ==0) return;  
        group.removeAllViews();
        int PageCount;
    	if(strList.length % APP_PAGE_SIZE == 0){
    		PageCount = (int) Math.ceil(strList.length / APP_PAGE_SIZE);
    	}else{
    		PageCount = (int) Math.ceil(strList.length / APP_PAGE_SIZE + 1);
    	}

        imageViews = new ImageView[PageCount];  
      
        for(int i=0; i<PageCount; i++) {  
            ImageView imageView = new ImageView(GameActivity.gameActivity);  
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(EmojiAdapter.dip2px(22), EmojiAdapter.dip2px(7)));  
            imageViews[i] = imageView;  
      
            GridView appPage = new GridView(GameActivity.gameActivity); 
            appPage.setVerticalSpacing(EmojiAdapter.dip2px(3));  
            appPage.setHorizontalSpacing(EmojiAdapter.dip2px(23)); 
            appPage.setAdapter(new EmojiAdapter(GameActivity.gameActivity, strList, i));  
            appPage.setNumColumns(APP_PAGE_COLUMN);  
            appPage.setSelector(android.R.color.transparent);  
            scrollLayout.addView(appPage);
            appPage.setOnItemClickListener(checkEmojiListener);
            if(i == 0){  
                imageViews[i].setImageResource(R.drawable.emoji_dot_orange);  
                mCurrentEmojiScreenIndex = 0;
            } else {
                imageViews[i].setImageResource(R.drawable.emoji_dot_blue);  
            } 
            group.addView(imageViews[i]);  
        }  
    } 
    
    /**
     * Version for the recents list; unlike the array version, it clears the dots before checking
     * for an empty list.
     */
    private void initPage(ArrayList<String> strList, ScrollLayout scrollLayout){
        group.removeAllViews();
        if (strList == null || strList.size() ==0) return;  

    	int PageCount;
    	if(strList.size() % APP_PAGE_SIZE == 0){
    		PageCount = (int) Math.ceil(strList.size() / APP_PAGE_SIZE);
    	}else{
    		PageCount = (int) Math.ceil(strList.size() / APP_PAGE_SIZE + 1);
    	}

        imageViews = new ImageView[PageCount];  
      
        for(int i=0; i<PageCount; i++) {  
            ImageView imageView = new ImageView(GameActivity.gameActivity);  
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(EmojiAdapter.dip2px(22), EmojiAdapter.dip2px(7)));  
            imageViews[i] = imageView;  
      
            GridView appPage = new GridView(GameActivity.gameActivity);   
            appPage.setAdapter(new EmojiAdapter(GameActivity.gameActivity, strList, i));  
            appPage.setNumColumns(APP_PAGE_COLUMN);  
            appPage.setSelector(android.R.color.transparent);  
            scrollLayout.addView(appPage);
            appPage.setVerticalSpacing(EmojiAdapter.dip2px(3));  
            appPage.setHorizontalSpacing(EmojiAdapter.dip2px(23)); 
            appPage.setOnItemClickListener(checkEmojiListener);
            if(i == 0){  
                imageViews[i].setImageResource(R.drawable.emoji_dot_orange);  
                mCurrentEmojiScreenIndex = 0;
            } else {
                imageViews[i].setImageResource(R.drawable.emoji_dot_blue);  
            } 
            group.addView(imageViews[i]);  
        }  
    }
    
	/**
	 * Rebuilds only the dots, using the same page count rule as initPage, for a tab whose pages
	 * already exist; the orange dot goes back to the first page.
	 */
	private void initImageView(int length){
    	int PageCount;
    	if(length % APP_PAGE_SIZE == 0){
    		PageCount = (int) Math.ceil(length / APP_PAGE_SIZE);
    	}else{
    		PageCount = (int) Math.ceil(length / APP_PAGE_SIZE + 1);
    	}

    	group.removeAllViews();
        imageViews = new ImageView[PageCount];  
        for(int i=0; i<PageCount; i++) {  
            ImageView imageView = new ImageView(GameActivity.gameActivity);  
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(30, 10));  
            imageViews[i] = imageView;  
      
            if(i == 0){  
                imageViews[i].setImageResource(R.drawable.emoji_dot_orange);  
    			mCurrentEmojiScreenIndex = 0;
            } else {
                imageViews[i].setImageResource(R.drawable.emoji_dot_blue);  
            }  
      
            group.addView(imageViews[i]);  
        }  
    }
    
    /**
     * setup() is required before addTab on a TabHost found by id. After the six tabs are added,
     * the same recents-or-people choice as the emoji button is made.
     */
    private void initTabHost(){
    	mTabHost = (TabHost) GameActivity.gameActivity.findViewById(R.id.tabhost);  
        mTabHost.setup();  
        mTabHost.addTab(mTabHost.newTabSpec(EMOJI_BT01).setIndicator("").setContent(mScrollLayout1.getId()));  
        mTabHost.addTab(mTabHost.newTabSpec(EMOJI_BT02).setIndicator("").setContent(R.id.scroll_layout2));  
        mTabHost.addTab(mTabHost.newTabSpec(EMOJI_BT03).setIndicator("").setContent(R.id.scroll_layout3));  
        mTabHost.addTab(mTabHost.newTabSpec(EMOJI_BT04).setIndicator("").setContent(R.id.scroll_layout4));
        mTabHost.addTab(mTabHost.newTabSpec(EMOJI_BT05).setIndicator("").setContent(R.id.scroll_layout5));
        mTabHost.addTab(mTabHost.newTabSpec(EMOJI_BT06).setIndicator("").setContent(R.id.scroll_layout6));
        // Loads commonEmoji, which the size check below needs.
        getSaveEmoji();
        if(commonEmoji.size() > 0){
      	   mTabHost.setCurrentTabByTag(EMOJI_BT01);  
          	 ((RadioGroup)GameActivity.gameActivity.findViewById(R.id.emojiRgp)).check(R.id.emoji_bt01);
          	 ((RadioGroup)GameActivity.gameActivity.findViewById(R.id.emojiRgp)).setOnCheckedChangeListener(this);
         if(mScrollLayout1.getChildCount() <= 0)
         {
             initPage(commonEmoji, mScrollLayout1);
         }else{
            initImageView(commonEmoji.size());
         }
        }
        else{
      	   mTabHost.setCurrentTabByTag(EMOJI_BT02);  
           ((RadioGroup)GameActivity.gameActivity.findViewById(R.id.emojiRgp)).check(R.id.emoji_bt02);
           ((RadioGroup)GameActivity.gameActivity.findViewById(R.id.emojiRgp)).setOnCheckedChangeListener(this);
     	   if(mScrollLayout2.getChildCount() <= 0)
     	   {
     		   initPage(Emoji.EMOJI_PEOPLE, mScrollLayout2);
     	   }else{
     		   initImageView(Emoji.EMOJI_PEOPLE.length);
     	   }
        }
    }

	/**
	 * The group parameter hides the static dot container; initPage and initImageView still use the
	 * static field. Each button opens its tab and builds that tab's pages the first time it is
	 * chosen.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch(checkedId){
		case R.id.emoji_bt01:	
			mTabHost.setCurrentTabByTag(EMOJI_BT01);
			if(mScrollLayout1.getChildCount() <= 0)
			{
		        initPage(commonEmoji, mScrollLayout1);
			}else{
				initImageView(commonEmoji.size());
			}
			break;
		case R.id.emoji_bt02:
			mTabHost.setCurrentTabByTag(EMOJI_BT02);
			if(mScrollLayout2.getChildCount() <= 0)
			{
		        initPage(Emoji.EMOJI_PEOPLE, mScrollLayout2);
			}else{
				initImageView(Emoji.EMOJI_PEOPLE.length);
			}
            break;
		case R.id.emoji_bt03:
			mTabHost.setCurrentTabByTag(EMOJI_BT03);
			if(mScrollLayout3.getChildCount() <= 0)
			{
		        initPage(Emoji.EMOJI_NATURE, mScrollLayout3);
			}else{
				initImageView(Emoji.EMOJI_NATURE.length);
			}
            break;
		case R.id.emoji_bt04:
			mTabHost.setCurrentTabByTag(EMOJI_BT04);
			if(mScrollLayout4.getChildCount() <= 0)
			{
		        initPage(Emoji.EMOJI_OBJECTS, mScrollLayout4);
			}else{
				initImageView(Emoji.EMOJI_OBJECTS.length);
			}
            break;
		case R.id.emoji_bt05:
			mTabHost.setCurrentTabByTag(EMOJI_BT05);
			if(mScrollLayout5.getChildCount() <= 0)
			{
		        initPage(Emoji.EMOJI_PLACES, mScrollLayout5);
			}else{
				initImageView(Emoji.EMOJI_PLACES.length);
			}
            break;
		case R.id.emoji_bt06:
			mTabHost.setCurrentTabByTag(EMOJI_BT06);
			if(mScrollLayout6.getChildCount() <= 0)
			{
		        initPage(Emoji.EMOJI_SYMBOLS, mScrollLayout6);  
			}else{
				initImageView(Emoji.EMOJI_SYMBOLS.length);
			}
            break;
		}
	}
	/**
	 * Reloads the recent emojis from the database.
	 */
	private void getSaveEmoji(){
    	commonEmoji=DBUtils.getChatEmoji();
	}
	
    /***
     * This function will be called by the ScrollLayout.
     * 
     * @param newScreen point to  the index of current screen.
     */
    public void onTabUpdated(int newScreen) {  
    	// For a move from page 0 to page 1, dot 0 turns blue, dot 1 turns orange, and the index
    	// becomes 1; out-of-range indices leave the dots unchanged.
    	if(imageViews.length==0) return;//不用更新
    	if(newScreen>=imageViews.length||mCurrentEmojiScreenIndex>=imageViews.length) return;//新的序数或之前的序数超出当前界面数目
    	imageViews[mCurrentEmojiScreenIndex].setImageResource(R.drawable.emoji_dot_blue);       
        imageViews[newScreen].setImageResource(R.drawable.emoji_dot_orange); 
        mCurrentEmojiScreenIndex=newScreen; 
	}
    
    /**
     * Appends the picked emoji at the end of the text, not at the cursor, and records it as recent
     * the first time it is used; while the input is showing, the append also reaches native code
     * through the watcher.
     */
    private AdapterView.OnItemClickListener checkEmojiListener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {  
              
        	String emoji =  ((EmojiItem) view).getEmoji();  
        		SpannableStringBuilder sBuilder=ParseMsgUtil.convetToHtml(emoji, GameActivity.gameActivity);
        		if(!DBUtils.isEmojiSaved(emoji)) DBUtils.saveChatEmoji(emoji);
        		if(sBuilder!=null)mEditText.append(sBuilder);
        }  
    };  
}
