/*
 * Drives an on-screen password keypad that never keeps typed characters in plain form. A host
 * calls one of the init overloads, which read options from an Intent into a fresh KeypadState and
 * set up the CryptoUtil key, then calls showKeypad; after that KeypadView reports presses through
 * onKey and onDrawPopup. Each accepted key becomes a 16-byte block that is encrypted and appended
 * to state.cipherData, while one random printable character is appended to state.dummyData, so
 * inputLength, the block count and the dummy length grow and shrink together. Done, cancel or an
 * encryption error end in completeKeypad or cancelKeypad, which hide the container and hand an
 * Intent of hex cipher text and key material to the CompletionCallback. The Handler is bound to
 * the thread that builds the object, so calls belong on the Activity's UI thread.
 */
package app.secure;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.text.Editable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.secure.kdf.KeyDerivation;
import app.codec.HexUtil;
import app.strings.StringHelper;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Random;

public class SecureKeypad implements View.OnClickListener, KeypadListener
{
   /**
    * Indexes 0 to 3 serve as resource-name prefixes when readIntentConfig rebuilds key images from
    * decrypted blocks: 0 for lowercase letters, 1 for uppercase, 2 for digits and for keys 10 to
    * 20, and 3 for the remaining keys.
    */
   public static String[] labelNames = new String[] { KeypadState.decode(""), ResourceTypes.decode(""), KeypadState.decode(""), ResourceTypes.decode(""), KeypadState.decode("") };
   public Context context;
   public KeypadView keypadView;
   public CryptoUtil crypto;
   public EditText editText;
   public HorizontalScrollView scrollView;
   public LinearLayout inputLayout;
   public ImageButton clearButton;
   public FrameLayout containerLayout;
   /**
    * Replaced by readIntentConfig on every init, so any method that reads state before init throws
    * a NullPointerException.
    */
   public KeypadState state = null;
   /**
    * Created with the no-argument constructor, so it posts to the Looper of the constructing
    * thread; it only runs hideRunnable.
    */
   public Handler handler = new Handler();
   /**
    * Lets onDrawPopup measure the status bar offset once per instance, on the first popup.
    */
   public boolean statusBarMeasured;
   /**
    * Prepended to key names to find the indicator image resources; set through
    * setCustumNaviImagePrefix.
    */
   public String imagePrefix = "";
   /**
    * Name of the last key resource looked up, shared between onDrawPopup, onKey and the restore
    * loop in readIntentConfig.
    */
   public String currentKeyName = "";
   /**
    * Seconds before hideRunnable masks the last shown key image; multiplied by 1000 for
    * postDelayed, so the default 2 gives 2000 ms.
    */
   public int hideDelaySeconds = 2;
   /**
    * Set by the key with code -1 and passed to the next KeypadView; rebuildKeypad clears it
    * afterwards for every type except 4.
    */
   public boolean pendingReset = false;
   /**
    * This field and the two below hold pixel values, converted from the Intent's dp values with
    * density in readIntentConfig.
    */
   public int keypadMargin = 0;
   public int keypadTopMargin = 0;
   public int highestTopMargin = 0;
   /**
    * When false, the clear button stays hidden and updateEditState and the finish methods leave
    * its visibility alone.
    */
   public boolean showClearButton = true;
   public Window window = null;
   public Toast toast = null;

   /**
    * Posted with a delay after each key press to mask the last key image through
    * replaceLastKeyView; removed before deletes and clears so that a stale run cannot touch the
    * emptied row.
    */
   public Runnable hideRunnable;
   /**
    * Position counter reported to the host: incremented on accepted input and on clear,
    * decremented by BackSpace; the delete key in onKey leaves it unchanged.
    */
   public int currentIndex = 0;

   public CompletionCallback callback;
   public InputCallback inputCallback;
   public ImageView indicatorView;
   public Resources resources;
   public RelativeLayout popupLayout = null;
   /**
    * Shift-lock flag for the letter layouts; when true, onKey stays on the shifted layout (6 or 8)
    * after a character is typed.
    */
   public boolean shifted = false;
   /**
    * Taken from KeypadView.getScaleRate on each rebuild; it stays 0 until the first rebuildKeypad,
    * so any size computed from it before then comes out as 0.
    */
   public float scaleRate = 0;
   /**
    * Read from the Intent; when true, init sets FLAG_SECURE on the Activity window.
    */
   public boolean preventCapture = false;
   public boolean keypadAnimation = false;
   public boolean reArrange = true;
   /**
    * When true, it turns off both slide animations and also keeps the container visible after
    * completeKeypad and cancelKeypad.
    */
   public boolean skipAnimation = false;
   public boolean useCancelButton = false;
   /**
    * Raw input for key derivation in readIntentConfig; when null, the key comes straight from the
    * Intent instead.
    */
   public byte[] secureKeyBytes = null;
   public String alertTitle = "";
   /**
    * When true, bytes 2 to 15 of each key block are random, so repeated presses of the same key do
    * not produce identical plaintext blocks.
    */
   public boolean sameKeyEncrypt = true;

   /**
    * Subtracted from key tops in onDrawPopup so that popups line up with the popupLayout
    * coordinates.
    */
   public int statusBarOffset;
   /**
    * Extra vertical offset added to popup positions, set by setHeightOnKeypress.
    */
   public int popupHeight;
   public SoundPool soundPool;
   public int soundId;
   /**
    * Last type passed to rebuildKeypad; showKeypad_changeOrientation rebuilds with it.
    */
   public int keypadType;
   /**
    * This drawable and the three below are reloaded on every rebuildKeypad; onDrawPopup picks one
    * as the popup background, by keypad type and key type.
    */
   public Drawable keyDrawable;
   public Drawable wideKeyDrawable;
   public Drawable spaceKeyDrawable;
   public Drawable specialKeyDrawable;
   /**
    * scaledDensity, used to turn dp margins from the Intent into pixels and to give 3 dp spacing
    * between dots.
    */
   public float density;

   /**
    * The context is cast to Activity to get the window, so any other Context type throws a
    * ClassCastException here.
    */
   public SecureKeypad(Context context) {
      statusBarMeasured = false;
      statusBarOffset = 0;
      popupHeight = 0;
      // Calls replaceLastKeyView through a static helper, so the delayed run masks whatever key
      // image is last in the row at that moment.
      hideRunnable = new Runnable() {
         public void run() {
            SecureKeypad.runDelayedRedraw(SecureKeypad.this);
         }
      };
      this.context = context;
      this.resources = this.context.getResources();
      this.window = ((Activity)this.context).getWindow();
      this.density = this.context.getResources().getDisplayMetrics().scaledDensity;
   }

   /**
    * Entry point for a host-driven delete. Unlike the delete key in onKey, it also decrements
    * currentIndex, and it calls neither playKeySound nor updateEditState.
    */
   public void BackSpace() {
      this.deleteLastKey();
      if(this.inputCallback != null) {
         --this.currentIndex;
         this.inputCallback.input(1);
      }

   }

   /**
    * Resets the row, the cipher blocks, the count and the dummy string together so that they stay
    * in step. removeAllViews also drops the cursor pair, so callers re-add it through
    * resumeCursor.
    */
   public void ClearAllData() {
      if(this.inputLayout.getChildCount() > 0) {
         this.inputLayout.removeAllViews();
      }

      this.state.cipherData = null;
      this.state.inputLength = 0;
      this.state.dummyData = "";
      this.updateEditState();
   }

   /**
    * Removes the cursor pair before cancelKeypad hides the keypad; the callback still receives the
    * cipher extras for whatever was typed.
    */
   public void cancel() {
      if(this.state.showCursor) {
         this.removeCursorView(this.inputLayout);
      }

      this.cancelKeypad(null);
   }

   public void done() {
      this.completeKeypad(null);
   }

   /**
    * Clears shift lock and refreshes the hint before finishing. It then asks ResourceTypes to
    * rearrange the keypad on its next build, whatever the stored reArrange value is.
    */
   public void finishTransKey(boolean isAccepted) {
      this.shifted = false;
      if(this.state.showCursor) {
         this.removeCursorView(this.inputLayout);
      }

      this.updateEditState();
      if(isAccepted) {
         this.completeKeypad(null);
      } else {
         this.cancelKeypad(null);
      }

      ResourceTypes.setReArrangeKeypad(this.context, true);
   }

   /**
    * Used by readIntentConfig when no salt extra is present; the caller passes secureKeyBytes
    * here, and the method adds an empty array and the fixed values 1024 and 16.
    */
   public byte[] generateKey(byte[] salt) throws GeneralSecurityException {
      return KeyDerivation.deriveKey(KeypadState.decode(""), salt, new byte[0], 1024, 16);
   }

   /**
    * In readIntentConfig, keyBits comes from the mTK_Pbkdf_initalVector extra, which defaults to
    * 0.
    */
   public byte[] generateKey(byte[] securityInfo, byte[] salt, int keyBits) throws GeneralSecurityException {
      return KeyDerivation.deriveKey(ResourceTypes.decode(""), securityInfo, salt, keyBits, 16);
   }

   /**
    * The empty check looks at dummyData rather than cipherData, and the two are always changed
    * together; the result holds every entered block as hex, with no padding.
    */
   public String getCipherData() {
      return this.state.dummyData.length() > 0 ? CryptoUtil.asHexString(this.state.cipherData):null;
   }

   /**
    * Returns the Digest.compute result over the lowercased hex and the secure key, followed by the
    * hex itself; this is the same value completeKeypad puts in mTK_cipherDataEx.
    */
   public String getCipherDataEx() {
      StringBuffer sb = null;
      if(this.state.dummyData.length() > 0) {
         String cipherData = CryptoUtil.asHexString(this.state.cipherData);
         byte[] secureKey = this.crypto.getSecureKey();
         String mac = CryptoUtil.asHexString(Digest.compute(cipherData.toLowerCase(), secureKey, 16));
         sb = new StringBuffer();
         sb.append(mac).append(cipherData);
      }

      return sb != null?sb.toString():null;
   }

   /**
    * Like getCipherDataEx, but it first pads the cipher text up to maxLength blocks and returns an
    * empty string rather than null when nothing was typed. For example, maxLength 16 and
    * inputLength 6 append 10 padding blocks, and the digest covers all 16 blocks.
    */
   public String getCipherDataExWithPadding() {
      StringBuffer sb2 = new StringBuffer();
      if(this.state.dummyData.length() <= 0) {
         return sb2.toString();
      } else {
         StringBuffer sb = new StringBuffer();
         String cipherData = CryptoUtil.asHexString(this.state.cipherData);
         sb.append(cipherData);
         byte[] secureKey = this.crypto.getSecureKey();
         // No padding is added when the input is already at maxLength or when the count is 0.
         if(this.state.inputLength > 0 && this.state.inputLength < this.state.maxLength) {
            int paddingCount = this.state.maxLength - this.state.inputLength;

            for(int i = 0; i < paddingCount; ++i) {
               // Padding blocks keep bytes 0 and 1 at zero, with random bytes 2 to 15, before
               // encryption.
               byte[] block = new byte[16];
               block[0] = 0;
               block[1] = 0;

               try {
                  SecureRandom random = SecureRandom.getInstance(ResourceTypes.decode(""));
                  byte[] data = new byte[14];
                  random.nextBytes(data);
                  System.arraycopy(data, 0, block, 2, data.length);
               } catch (NoSuchAlgorithmException ex) {
                  Random r = new SecureRandom();
                  byte[] data1 = new byte[14];
                  r.nextBytes(data1);
                  System.arraycopy(data1, 0, block, 2, data1.length);
                  ex.printStackTrace();
               }

               String paddingStr = HexUtil.toHex(this.crypto.encryptData(block, 16));
               sb.append(paddingStr);
            }
         }

         sb2.append(CryptoUtil.asHexString(Digest.compute(sb.toString().toLowerCase(), secureKey, 16)));
         sb2.append(sb);
         return sb2.toString();
      }
   }

   public int getCurrentIdx() {
      return this.currentIndex;
   }

   /**
    * Throws if no keypad has been built yet, because keypadView stays null until the first
    * rebuildKeypad.
    */
   public int getCurrentKeypadHeight() {
      return this.keypadView.rootView.getHeight();
   }

   public int getInputLength() {
      return this.state.inputLength;
   }

   public byte[] getSecureKey() {
      return this.crypto.getSecureKey();
   }

   /**
    * Overload that takes the views directly. readIntentConfig has to run after the views are
    * assigned, because it wires the clear button, adjusts the scroll view margins and empties
    * editText. FLAG_SECURE is set afterwards because preventCapture comes from the Intent.
    */
   public void init(Intent configIntent, FrameLayout containerLayout, EditText editText, HorizontalScrollView scrollView, LinearLayout inputLayout, ImageButton clearButton, RelativeLayout popupLayout) {
      this.containerLayout = containerLayout;
      this.editText = editText;
      this.inputLayout = inputLayout;
      this.inputLayout.setContentDescription(ResourceTypes.decode(""));
      this.scrollView = scrollView;
      this.scrollView.setContentDescription(KeypadState.decode(""));
      this.popupLayout = popupLayout;
      this.clearButton = clearButton;
      this.readIntentConfig(configIntent);
      if(this.preventCapture) {
         ((Activity)this.context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
      }

   }

   /**
    * Same as the overload above, but also keeps an indicator image that shows the last key pressed
    * and is cleared when input ends.
    */
   public void init(Intent configIntent, FrameLayout containerLayout, EditText editText, HorizontalScrollView scrollView, LinearLayout inputLayout, ImageButton clearButton, RelativeLayout popupLayout, ImageView indicatorImage) {
      this.containerLayout = containerLayout;
      this.editText = editText;
      this.inputLayout = inputLayout;
      this.inputLayout.setContentDescription(KeypadState.decode(""));
      this.scrollView = scrollView;
      this.scrollView.setContentDescription(ResourceTypes.decode(""));
      this.popupLayout = popupLayout;
      this.clearButton = clearButton;
      this.indicatorView = indicatorImage;
      this.readIntentConfig(configIntent);
      if(this.preventCapture) {
         ((Activity)this.context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
      }

   }

   /**
    * Looks the views up by id in the Activity. An id that does not resolve gives null, and the
    * setContentDescription calls throw on the input and scroll views.
    */
   public void init(Intent configIntent, int containerLayoutId, int editTextId, int scrollViewId, int inputLayoutId, int clearButtonId, int popupLayoutId) {
      this.containerLayout = (FrameLayout)((Activity)this.context).findViewById(containerLayoutId);
      this.editText = (EditText)((Activity)this.context).findViewById(editTextId);
      this.inputLayout = (LinearLayout)((Activity)this.context).findViewById(inputLayoutId);
      this.inputLayout.setContentDescription(KeypadState.decode(""));
      this.scrollView = (HorizontalScrollView)((Activity)this.context).findViewById(scrollViewId);
      this.scrollView.setContentDescription(ResourceTypes.decode(""));
      this.popupLayout = (RelativeLayout)((Activity)this.context).findViewById(popupLayoutId);
      this.clearButton = (ImageButton)((Activity)this.context).findViewById(clearButtonId);
      this.readIntentConfig(configIntent);
      if(this.preventCapture) {
         ((Activity)this.context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
      }

   }

   /**
    * Id-based variant that also looks up the indicator image.
    */
   public void init(Intent configIntent, int containerLayoutId, int editTextId, int scrollViewId, int inputLayoutId, int clearButtonId, int popupLayoutId, int indicatorImageId) {
      this.containerLayout = (FrameLayout)((Activity)this.context).findViewById(containerLayoutId);
      this.editText = (EditText)((Activity)this.context).findViewById(editTextId);
      this.inputLayout = (LinearLayout)((Activity)this.context).findViewById(inputLayoutId);
      this.inputLayout.setContentDescription(KeypadState.decode(""));
      this.scrollView = (HorizontalScrollView)((Activity)this.context).findViewById(scrollViewId);
      this.scrollView.setContentDescription(ResourceTypes.decode(""));
      this.popupLayout = (RelativeLayout)((Activity)this.context).findViewById(popupLayoutId);
      this.clearButton = (ImageButton)((Activity)this.context).findViewById(clearButtonId);
      this.indicatorView = (ImageView)((Activity)this.context).findViewById(indicatorImageId);
      this.readIntentConfig(configIntent);
      if(this.preventCapture) {
         ((Activity)this.context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
      }

   }

   /**
    * False until a keypad has been built.
    */
   public boolean isShown() {
      return this.keypadView != null?this.keypadView.isShown():false;
   }

   /**
    * Acts only for the clear button, and only when a CompletionCallback is set. It cancels the
    * pending mask so that it cannot run on the emptied row, wipes the input, re-adds the cursor
    * that removeAllViews dropped, and reports code 2.
    */
   @Override
   public void onClick(View view) {
      if(this.callback != null && this.clearButton != null && view.getId() == this.clearButton.getId()) {
         if(this.indicatorView != null) {
            this.indicatorView.setImageDrawable(null);
         }

         if(this.toast != null) {
            this.toast.cancel();
         }

         this.handler.removeCallbacks(this.hideRunnable);
         this.ClearAllData();
         this.resumeCursor();
         this.updateEditState();
         if(this.inputCallback != null) {
            ++this.currentIndex;
            this.inputCallback.input(2);
         }
      }

   }

   /**
    * Shows the enlarged preview for a pressed key in popupLayout. It reuses children tagged 0 (the
    * key-shaped background) and 1 (the enlarged key image) instead of adding new ones each time. A
    * null button, or input already at maxLength, only hides the previous popup.
    */
   @Override
   public void onDrawPopup(KeyButton btn) {
      boolean noStatusBarOffset = true;
      // The offset is frame.top only when frame.left is non-zero and frame.top is above 50;
      // otherwise it is 0. For example, a visible frame starting at (0, 75) gives an offset of 0
      // because its left edge is 0.
      if(!this.statusBarMeasured) {
         this.statusBarMeasured = true;
         Rect frame = new Rect();
         this.window.getDecorView().getWindowVisibleDisplayFrame(frame);
         if(frame.left == 0 || frame.top <= 50) {
            noStatusBarOffset = false;
         }

         if(!noStatusBarOffset) {
            this.statusBarOffset = frame.top;
         } else {
            this.statusBarOffset = 0;
         }
      }

      this.hidePopupButtons();
      if(btn != null && this.state.maxLength > this.state.inputLength) {
         int keyCode = btn.keyCode;
         this.currentKeyName = KeyNames.keyName(this.keypadView.keypadType, keyCode);
         int drawableId = this.resources.getIdentifier(this.currentKeyName, KeypadState.decode(""), this.context.getPackageName());
         // On keypad type 4, a non-zero popupHeight turns the preview off; the earlier
         // hidePopupButtons has already hidden the old one.
         if(this.popupHeight != 0 && this.keypadView.keypadType == 4) {
            return;
         }

         int center = btn.centerX;
         int keyTop = btn.top;
         int type = btn.type;
         Drawable otherButton = null;
         // Keypad type 4 always uses the space background; otherwise key type 0 takes the normal
         // key, 10 the special key and any other type the wide key.
         if(this.keypadView.keypadType == 4) {
            otherButton = this.spaceKeyDrawable;
         } else if(type == 0) {
            otherButton = this.keyDrawable;
         } else if(type == 10) {
            otherButton = this.specialKeyDrawable;
         } else {
            otherButton = this.wideKeyDrawable;
         }

         int num = this.popupLayout.getChildCount();
         Button buttonUp = null;
         if(num > 0) {
            for(int index = 0; index < num; ++index) {
               View vBtn = this.popupLayout.getChildAt(index);
               Object tag = vBtn.getTag();
               if(tag != null && ((Integer)tag).intValue() == 0) {
                  buttonUp = (Button)vBtn;
                  buttonUp.setVisibility(View.VISIBLE);
               }
            }
         }

         // A new button is added to the layout further down only when popupLayout had no children
         // (num == 0); otherwise the reused one just gets new layout params.
         if(buttonUp == null) {
            buttonUp = new Button(this.context);
            buttonUp.setTag(Integer.valueOf(0));
         }

         if(otherButton != null) {
            buttonUp.setBackgroundDrawable(otherButton);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int keyWidth = (int)(otherButton.getIntrinsicWidth() * this.scaleRate);
            int keyHeight = (int)(otherButton.getIntrinsicHeight() * this.scaleRate);
            if(DebugFlags.debug) {
               Log.d(ResourceTypes.decode(""), (new StringBuilder()).insert(0, KeypadState.decode("")).append(this.popupHeight).append(ResourceTypes.decode("")).append(this).toString());
            }

            // Lifts the popup by 80% of its height above the key. For example, keyTop 500,
            // keyHeight 100, offset 0 and popupHeight 0 give 500 - 80 = 420.
            int popupTop = keyTop - (int)(keyHeight * 0.8D) - this.statusBarOffset + this.popupHeight;
            int popupLeft;
            // Type 0 aligns with the key's left edge and type 10 with its right edge; others are
            // centred, so center 300 and keyWidth 120 give 240.
            if(type == 0) {
               popupLeft = btn.left;
            } else if(type == 10) {
               popupLeft = btn.right - keyWidth;
            } else {
               popupLeft = center - keyWidth / 2;
            }

            // Keypad type 4 places the background exactly over the key and shows no enlarged
            // image.
            if(this.keypadView.keypadType == 4) {
               int spaceLeft = btn.left;
               int spaceTop = keyTop - this.statusBarOffset;
               param.width = keyWidth;
               param.height = keyHeight;
               param.setMargins(spaceLeft, spaceTop, 0, 0);
               if(num == 0) {
                  this.popupLayout.addView(buttonUp, param);
               } else {
                  buttonUp.setLayoutParams(param);
               }
            } else {
               param.width = keyWidth;
               param.height = keyHeight;
               param.setMargins(popupLeft, popupTop, 0, 0);
               if(num == 0) {
                  this.popupLayout.addView(buttonUp, param);
               } else {
                  buttonUp.setLayoutParams(param);
               }

               // Counted again after the possible addView, so that a count of 1 means only the
               // tag-0 button exists and the image must still be added.
               num = this.popupLayout.getChildCount();
               Button buttonCloud = null;
               if(num > 0) {
                  for(int index = 0; index < num; ++index) {
                     View child = this.popupLayout.getChildAt(index);
                     Object tag = child.getTag();
                     if(tag != null && ((Integer)tag).intValue() == 1) {
                        buttonCloud = (Button)child;
                        buttonCloud.setVisibility(View.VISIBLE);
                     }
                  }
               }

               if(buttonCloud == null) {
                  buttonCloud = new Button(this.context);
                  buttonCloud.setTag(Integer.valueOf(1));
               }

               RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
               Drawable bgCloud = this.resources.getDrawable(drawableId);
               buttonCloud.setBackgroundDrawable(bgCloud);
               // The enlarged image is 1.5 times the key image's intrinsic size, scaled by
               // scaleRate; a 40x60 image at scaleRate 1 becomes 60x90.
               int cloudBaseWidth = (int)(bgCloud.getIntrinsicWidth() * 1.5D);
               int cloudBaseHeight = (int)(bgCloud.getIntrinsicHeight() * 1.5D);
               int cloudWidth = (int)(cloudBaseWidth * this.scaleRate);
               param1.width = cloudWidth;
               param1.height = (int)(cloudBaseHeight * this.scaleRate);
               double cloudRight;
               double cloudLeft;
               double cloudTop;
               // Orientation picks three factors: cloudLeft scales the horizontal offset for
               // normal and special keys, cloudTop adds a further right shift for special keys,
               // and cloudRight scales the downward offset.
               if(this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                  cloudLeft = 0.7D;
                  cloudTop = 0.3D;
                  cloudRight = 1.1D;
               } else {
                  cloudLeft = 0.65D;
                  cloudTop = 0.38D;
                  cloudRight = 1.5D;
               }

               int keyMenuRight;
               // Portrait example with keyWidth 120 and cloudWidth 60 on a normal key: (int)(120 *
               // 0.65 - 60) / 2 = (int)18.0 / 2 = 9.
               if(otherButton != this.keyDrawable && otherButton != this.specialKeyDrawable) {
                  keyMenuRight = (keyWidth - cloudWidth) / 2;
               } else {
                  keyMenuRight = (int)(keyWidth * cloudLeft - cloudWidth) / 2;
               }

               int keyMenuLeft1 = (keyWidth - cloudWidth) / 2;
               // For the special key, the portrait factor adds (int)(120 * 0.38) = 45, which gives
               // 54 in the example above.
               if(otherButton == this.specialKeyDrawable) {
                  keyMenuRight += (int)(keyWidth * cloudTop);
               }

               // In the same example, keyMenuLeft1 is (120 - 60) / 2 = 30, so the image sits
               // (int)(30 * 1.5) = 45 pixels below popupTop.
               int keyMenuBottom = popupTop + (int)(keyMenuLeft1 * cloudRight);
               param1.setMargins(popupLeft + keyMenuRight, keyMenuBottom, 0, 0);
               // A count of 1 means the tag-1 image is not a child yet; any other count means it
               // was found and only needs new params.
               if(num == 1) {
                  this.popupLayout.addView(buttonCloud, param1);
               } else {
                  buttonCloud.setLayoutParams(param1);
               }
            }
         }
      }

   }

   /**
    * Dispatches one key from KeypadView. Control keys switch layouts or end input; character keys
    * are encrypted into the cipher buffer. Sound and the edit-state refresh run at the end, except
    * on paths that return early.
    */
   @Override
   public void onKey(KeyButton button) {
      int keyCode = button.keyCode;
      // This delete path reports code 1 but, unlike BackSpace, leaves currentIndex unchanged.
      if(keyCode == KeypadView.KEY_CODE_DELETE) {
         this.deleteLastKey();
         if(this.inputCallback != null) {
            this.inputCallback.input(1);
         }
      } else if(keyCode == KeypadView.KEY_CODE_SHIFT) {
         // Shift moves 5 to 6 and 7 to 8. From 6 or 8 with useShift, the first press locks shift
         // and rebuilds the same layout, and the second press unlocks and goes back; without
         // useShift it simply goes back.
         switch(this.keypadView.keypadType) {
         case 5:
            this.rebuildKeypad(6);
            break;
         case 6:
            if(this.state.useShift) {
               if(!this.shifted) {
                  this.shifted = true;
                  this.rebuildKeypad(6);
               } else {
                  this.shifted = false;
                  this.rebuildKeypad(5);
               }
            } else {
               this.rebuildKeypad(5);
            }
            break;
         case 7:
            this.rebuildKeypad(8);
            break;
         case 8:
            if(this.state.useShift) {
               if(!this.shifted) {
                  this.shifted = true;
                  this.rebuildKeypad(8);
               } else {
                  this.shifted = false;
                  this.rebuildKeypad(7);
               }
            } else {
               this.rebuildKeypad(7);
            }
         }
      } else {
         if(keyCode == KeypadView.KEY_CODE_DONE) {
            // Done is refused while input is shorter than a non-zero minLength. For example,
            // minLength 6 with 4 keys shows a dialog and leaves the keypad open. The default
            // message is minLength followed by a decoded suffix.
            if(this.state.minLength > 0 && this.state.inputLength < this.state.minLength) {
               String returnCode = this.state.minLength + ResourceTypes.decode("");
               if(this.state.minLengthMessage != null && this.state.minLengthMessage.length() > 0) {
                  returnCode = this.state.minLengthMessage;
               }

               if(this.alertTitle != null && this.alertTitle.length() > 0) {
                  (new AlertDialog.Builder(this.context)).setTitle(this.alertTitle).setMessage(returnCode).setPositiveButton(KeypadState.decode(""), new DismissClickListener(this)).show();
               } else {
                  (new AlertDialog.Builder(this.context)).setTitle(returnCode).setPositiveButton(ResourceTypes.decode(""), new DismissClickListener(this)).show();
               }
            } else {
               // Accepted done: slide out, drop the cursor pair, then report through
               // completeKeypad. It returns after the sound without calling updateEditState.
               this.slideOutKeypad(this.containerLayout);
               if(this.state.showCursor) {
                  this.removeCursorView(this.inputLayout);
               }

               this.completeKeypad(null);
            }

            this.playKeySound();
            return;
         }

         // Cancel returns without playing a sound.
         if(keyCode == KeypadView.KEY_CODE_CANCEL) {
            if(this.state.showCursor) {
               this.removeCursorView(this.inputLayout);
            }

            this.cancelKeypad(null);
            return;
         }

         // Key code -1 rebuilds with pendingReset set. With sequential on, it also swaps between
         // the 5/6 and 7/8 layout families; otherwise it keeps the current type.
         if(keyCode == -1) {
            this.pendingReset = true;
            if(this.state.sequential) {
               switch(this.keypadView.keypadType) {
               case 5:
               case 6:
                  this.rebuildKeypad(7);
                  break;
               case 7:
               case 8:
                  this.rebuildKeypad(5);
               }
            } else {
               this.rebuildKeypad(this.keypadView.keypadType);
            }
         } else if(keyCode == KeypadView.KEY_CODE_SYMBOL) {
            // Records the layout in use so that the previous-mode key can return to it; pressing
            // symbol while already on type 9 does nothing.
            if(!this.state.disableSymbol) {
               if(this.keypadView.keypadType != 9) {
                  this.state.lastMode = this.keypadView.keypadType;
                  this.rebuildKeypad(9);
               }
            } else {
               String returnCode = KeypadState.decode("");
               if(this.state.disableSymbolMessage != null && this.state.disableSymbolMessage.length() > 0) {
                  returnCode = this.state.disableSymbolMessage;
               }

               if(this.alertTitle != null && this.alertTitle.length() > 0) {
                  (new AlertDialog.Builder(this.context)).setTitle(this.alertTitle).setMessage(returnCode).setPositiveButton(ResourceTypes.decode(""), new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                     }
                  }).show();
               } else {
                  (new AlertDialog.Builder(this.context)).setTitle(returnCode).setPositiveButton(KeypadState.decode(""), new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                     }
                  }).show();
               }
            }
         } else if(keyCode == KeypadView.KEY_CODE_PREVIOUS_MODE) {
            // lastMode 0 means symbol mode was never entered from another layout, so the key falls
            // back to type 5.
            if(this.state.lastMode == 0) {
               this.state.lastMode = 5;
            }

            this.rebuildKeypad(this.state.lastMode);
         } else {
            // A disabled space key returns before any sound or state refresh.
            if(this.state.disableSpace && keyCode == KeypadView.KEY_CODE_SPACE) {
               return;
            }

            // Only accepted character keys or a key outside the input range notify the listener.
            boolean notifyInput = true;
            if(button.keyCode >= 0 || button.keyCode == KeypadView.KEY_CODE_SPACE) {
               notifyInput = false;
               // Block layout: byte 0 is keypadType + 1 and byte 1 is keyCode + 1, so a value of 0
               // in either byte marks a padding block. For example, type 5 with key 3 gives bytes
               // 6 and 4, and readIntentConfig subtracts 1 to decode them.
               if(this.state.maxLength > this.state.inputLength) {
                  byte[] plainBlock = new byte[16];
                  plainBlock[0] = (byte)(this.keypadView.keypadType + 1);
                  plainBlock[1] = (byte)(button.keyCode + 1);
                  if(this.sameKeyEncrypt) {
                     try {
                        SecureRandom random = SecureRandom.getInstance(ResourceTypes.decode(""));
                        byte[] data = new byte[14];
                        random.nextBytes(data);
                        System.arraycopy(data, 0, plainBlock, 2, 14);
                     } catch (NoSuchAlgorithmException ex) {
                        Random r = new SecureRandom();
                        byte[] data1 = new byte[14];
                        r.nextBytes(data1);
                        System.arraycopy(data1, 0, plainBlock, 2, 14);
                        ex.printStackTrace();
                     }
                  }

                  // Space is always stored as bytes 6 and 37, whatever layout is showing, so it
                  // decodes as type 5, key 36.
                  if(button.keyCode == KeypadView.KEY_CODE_SPACE) {
                     plainBlock[0] = 6;
                     plainBlock[1] = 37;
                  }

                  // If encryption fails, input ends through completeKeypad with the exception
                  // message as the error extras, and the cipher buffer and count stay as they were
                  // before this key.
                  boolean encrypted = true;
                  try {
                     byte[] encryptedBlock = this.crypto.encryptData(plainBlock, 16);
                     if(this.state.inputLength > 0) {
                        // Assumes cipherData holds exactly inputLength blocks. For example, with 2
                        // keys already stored the new buffer is 48 bytes and the new block starts
                        // at offset 32.
                        byte[] combined = new byte[(this.state.inputLength + 1) * 16];
                        System.arraycopy(this.state.cipherData, 0, combined, 0, this.state.cipherData.length);
                        System.arraycopy(encryptedBlock, 0, combined, this.state.cipherData.length, encryptedBlock.length);
                        this.state.cipherData = combined;
                     } else {
                        this.state.cipherData = encryptedBlock;
                     }

                     ++this.state.inputLength;
                  } catch (Exception ex) {
                     encrypted = false;
                     this.completeKeypad(ex.getMessage());
                     if (DebugFlags.debug) {
                        Log.d(KeypadState.decode(""), ex.getStackTrace().toString());
                     }
                  }

                  if(encrypted) {
                     // With playSound off, the system click plays here; with it on, playKeySound
                     // at the end plays the loaded sample instead.
                     if(!this.state.playSound) {
                        if(DebugFlags.debug) {
                           Log.d(KeypadState.decode(""), ResourceTypes.decode(""));
                        }

                        button.playSoundEffect(SoundEffectConstants.CLICK);
                     }

                     char dummyChar;
                     try {
                        // nextInt(93) + 33 gives a character from 33 to 125, one per key. If the
                        // algorithm is unavailable, '\0' is appended instead, so the length still
                        // counts keys.
                        dummyChar = (char)(SecureRandom.getInstance(ResourceTypes.decode("")).nextInt(93) + 33);
                     } catch (NoSuchAlgorithmException ex) {
                        if (DebugFlags.debug) {
                           Log.d(KeypadState.decode(""), ex.getStackTrace().toString());
                        }

                        dummyChar = '\0';
                     }

                     this.state.dummyData = this.state.dummyData + dummyChar;
                     // After readIntentConfig limits inputType to 0 to 4, only type 1 takes this
                     // branch, which shows a dot text view per key instead of key images.
                     if(this.state.inputType != 0 && this.state.inputType != 2 && this.state.inputType != 4 && this.state.inputType != 3) {
                        if(this.state.showCursor) {
                           this.removeCursorView(this.inputLayout);
                        }

                        TextView dotView = new SizeAwareTextView(this, this.context);
                        dotView.setText("");
                        dotView.setTextColor(Color.BLACK);
                        float textSize = this.editText.getTextSize();
                        int reduceRate = this.state.charReduceRate;
                        // charReduceRate is at least 30 after readIntentConfig, so the reduced
                        // size applies. For example, a text size of 48 with rate 40 and scaleRate
                        // 1 gives 48 * 60 / 100 = 28.8.
                        dotView.setTextSize(reduceRate > 0 ? textSize * (100 - reduceRate) / 100.0F * this.scaleRate : textSize);
                        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        dotParams.rightMargin = (int)(this.density * 3.0F);
                        dotView.setLayoutParams(dotParams);
                        this.inputLayout.addView(dotView);
                        int passwordId = this.context.getResources().getIdentifier("transkey_input_password", KeypadState.decode(""), this.context.getPackageName());
                        Drawable passwordImage = this.context.getResources().getDrawable(passwordId);
                        if(this.indicatorView != null) {
                           this.indicatorView.setImageDrawable(passwordImage);
                           this.indicatorView.setFocusable(false);
                        }

                        if(this.state.showCursor) {
                           this.addCursorView(this.inputLayout, this.context);
                        }

                        this.hidePopupButtons();
                        // Each key restarts the mask timer, so only the last key's timer remains;
                        // with noDelay nothing is scheduled.
                        if(!this.state.noDelay) {
                           this.handler.removeCallbacks(this.hideRunnable);
                           if(this.state.inputType != 4) {
                              this.handler.postDelayed(this.hideRunnable, this.hideDelaySeconds * 1000);
                           }
                        }
                     } else {
                        // Masks the previous key image first (for input types 2 to 4), so that at
                        // most the newest key shows its real image.
                        this.replaceLastKeyView();
                        keyCode = button.keyCode;
                        String keyName = KeyNames.keyName(this.keypadView.keypadType, keyCode);
                        this.currentKeyName = keyName;
                        int keyImageId = this.context.getResources().getIdentifier(keyName, KeypadState.decode(""), this.context.getPackageName());
                        Drawable keyImage = this.context.getResources().getDrawable(keyImageId);
                        // Input type 3 never shows the real key; the masked image is used straight
                        // away.
                        if(this.state.inputType == 3) {
                           int passwordId = this.context.getResources().getIdentifier("transkey_input_password", ResourceTypes.decode(""), this.context.getPackageName());
                           keyImage = this.context.getResources().getDrawable(passwordId);
                        }

                        if(this.state.showCursor) {
                           this.removeCursorView(this.inputLayout);
                        }

                        ImageView keyView = new SizeAwareImageView(this, this.context);
                        // Shrinks the image by charReduceRate. For example, an image of 100x120 at
                        // rate 40 and scaleRate 1 becomes 60x72; if editText is 60 pixels high,
                        // the ratio 60 * 0.75 / 72 = 0.625 reduces it to 37x45.
                        if(this.state.charReduceRate > 0) {
                           int rootBgExpanded = keyImage.getIntrinsicWidth();
                           int visibleWidth = (int)((100 - this.state.charReduceRate) * rootBgExpanded / 100.0F * this.scaleRate);
                           int visibleHeight = keyImage.getIntrinsicHeight();
                           int maxHeight = (int)((100 - this.state.charReduceRate) * visibleHeight / 100.0F * this.scaleRate);
                           float userHeight = this.editText.getHeight();
                           float scaledHeight = maxHeight;
                           if(scaledHeight > userHeight) {
                              float shrinkRatio = (float)(userHeight * 0.75D / maxHeight);
                              visibleWidth = (int)(visibleWidth * shrinkRatio);
                              maxHeight = (int)(shrinkRatio * scaledHeight);
                           }

                           keyView.setLayoutParams(new LinearLayout.LayoutParams(visibleWidth, maxHeight));
                        }

                        keyView.setImageDrawable(keyImage);
                        this.inputLayout.addView(keyView);
                        // The indicator shows the image named imagePrefix followed by the key
                        // name.
                        if(this.indicatorView != null) {
                           int indicatorId = this.context.getResources().getIdentifier((new StringBuilder()).insert(0, this.imagePrefix).append(keyName).toString(), KeypadState.decode(""), this.context.getPackageName());
                           Drawable indicatorImage = this.context.getResources().getDrawable(indicatorId);
                           this.indicatorView.setImageDrawable(indicatorImage);
                           this.indicatorView.setFocusable(false);
                        }

                        // With noDelay, the new image is masked at once; otherwise hideRunnable
                        // masks it after hideDelaySeconds. Input type 4 schedules nothing.
                        if(this.state.noDelay) {
                           this.replaceLastKeyView();
                        } else {
                           this.handler.removeCallbacks(this.hideRunnable);
                           if(this.state.inputType != 4) {
                              this.handler.postDelayed(this.hideRunnable, this.hideDelaySeconds * 1000);
                           }
                        }

                        if(this.state.showCursor) {
                           this.addCursorView(this.inputLayout, this.context);
                        }
                     }

                     // Without shift lock, a character typed on a shifted layout (6 or 8) drops
                     // back to the unshifted one (5 or 7).
                     if(this.state.useShift && !this.shifted) {
                        int currentType = this.keypadView.keypadType;
                        if(currentType == 6) {
                           this.rebuildKeypad(5);
                        } else if(currentType == 8) {
                           this.rebuildKeypad(7);
                        }
                     }

                     notifyInput = true;
                  }
               } else if(this.state.maxLengthMessage != null && this.state.maxLengthMessage.length() != 0) {
                  if(this.toast != null) {
                     this.toast.setText(this.state.maxLengthMessage);
                  } else {
                     this.toast = Toast.makeText(this.context, this.state.maxLengthMessage, Toast.LENGTH_LONG);
                  }

                  int yOffset = 0 - this.keypadView.settings.extraMode / 10;
                  this.toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, yOffset);
                  this.toast.show();
                  this.hidePopupButtons();
               }
            }

            if(notifyInput && this.inputCallback != null) {
               ++this.currentIndex;
               this.inputCallback.input(0);
            }
         }
      }

      // Reached by every key except done, cancel and a disabled space, which return earlier.
      this.playKeySound();
      this.updateEditState();
   }

   /**
    * Removes both the cursor and its placeholder, so a later resumeCursor can add one pair without
    * creating a duplicate.
    */
   public void pauseCursor() {
      if(this.state.showCursor) {
         this.removeCursorView(this.inputLayout);
      }

   }

   public void resumeCursor() {
      if(this.state.showCursor) {
         this.addCursorView(this.inputLayout, this.context);
      }

   }

   /**
    * Null or empty input resets the prefix to an empty string; other input is passed through
    * StringHelper before it is stored.
    */
   public void setCustumNaviImagePrefix(String prefix) {
      if(prefix != null && prefix.length() != 0) {
         this.imagePrefix = StringHelper.decodeAndAppend("", StringHelper.newStringBuilderInsert(0, prefix));
      } else {
         this.imagePrefix = "";
      }

   }

   /**
    * The height is added to every popup top in onDrawPopup, and a non-zero value turns popups off
    * on keypad type 4.
    */
   public void setHeightOnKeypress(int height) {
      if(DebugFlags.debug) {
         Log.d(ResourceTypes.decode(""), (new StringBuilder()).insert(0, KeypadState.decode("")).append(height).append(ResourceTypes.decode("")).append(this).toString());
      }

      this.popupHeight = height;
   }

   /**
    * Takes effect on the next updateEditState; the hint is shown only while no key has been
    * entered.
    */
   public void setOption(String positionHint, String maxLengthMessage) {
      this.state.hint = positionHint;
      this.state.maxLengthMessage = maxLengthMessage;
      this.updateEditState();
   }

   /**
    * rebuildKeypad pushes the stored value to ResourceTypes again on each rebuild, so it applies
    * to every later layout.
    */
   public void setReArrangeKeapad(boolean reArrange) {
      this.reArrange = reArrange;
      ResourceTypes.setReArrangeKeypad(this.context, reArrange);
   }

   /**
    * Replaces the key used for later blocks; blocks already stored stay encrypted with the old
    * key.
    */
   public void setSecureKey(byte[] securekey) {
      this.crypto.setSecureKey(securekey);
   }

   public void setTransKeyListener(CompletionCallback callback) {
      this.callback = callback;
   }

   public void setTransKeyListenerEx(InputCallback inputcallback) {
      this.inputCallback = inputcallback;
   }

   /**
    * Creates a key if there is none, then empties any earlier input before building, so the new
    * KeypadView gets an input length of 0.
    */
   @SuppressLint("NewApi")
   public void showKeypad(int keypadType) {
      this.keypadType = keypadType;
      byte[] secureKey = this.crypto.getSecureKey();
      if(secureKey == null || secureKey.length == 0) {
         this.crypto.generateSecureKey();
      }

      this.slideInKeypad(this.containerLayout);
      if(this.containerLayout != null) {
         this.containerLayout.setVisibility(View.VISIBLE);
      }

      if(this.keypadView != null) {
         this.keypadView.setVisibility(View.VISIBLE);
      }

      this.ClearAllData();
      this.rebuildKeypad(keypadType);
      this.resumeCursor();
      this.updateEditState();
   }

   /**
    * Same as showKeypad(int), but also sets the starting index reported to the InputCallback.
    */
   @SuppressLint("NewApi")
   public void showKeypad(int keypadType, int initialIdx) {
      this.keypadType = keypadType;
      this.currentIndex = initialIdx;
      byte[] secureKey = this.crypto.getSecureKey();
      if(secureKey == null || secureKey.length == 0) {
         this.crypto.generateSecureKey();
      }

      this.slideInKeypad(this.containerLayout);
      if(this.containerLayout != null) {
         this.containerLayout.setVisibility(View.VISIBLE);
      }

      if(this.keypadView != null) {
         this.keypadView.setVisibility(View.VISIBLE);
      }

      this.ClearAllData();
      this.rebuildKeypad(keypadType);
      this.resumeCursor();
      this.updateEditState();
   }

   /**
    * Rebuilds the last layout without clearing input, so the typed blocks and the row survive
    * rotation; it does nothing when no keypad is showing.
    */
   @SuppressLint("NewApi")
   public void showKeypad_changeOrientation() {
      if(this.isShown()) {
         byte[] secureKey = this.crypto.getSecureKey();
         if(secureKey == null || secureKey.length == 0) {
            this.crypto.generateSecureKey();
         }

         if(this.containerLayout != null) {
            this.containerLayout.setVisibility(View.VISIBLE);
         }

         this.rebuildKeypad(this.keypadType);
         this.updateEditState();
      }

   }

   /**
    * Reads two hex digits per byte, so "0aff" gives {0x0A, (byte)0xFF}. An odd length throws at
    * charAt(i + 1), and a non-hex digit counts as -1 through Character.digit, so "1g" gives (1 <<
    * 4) - 1 = 0x0F.
    */
   public byte[] toByteArray(String hexString) {
      int len = hexString.length();
      byte[] byteStream = new byte[len / 2];

      for(int i = 0; i < len; i += 2) {
         byteStream[i / 2] = (byte)((Character.digit(hexString.charAt(i), 16) << 4) + Character.digit(hexString.charAt(i + 1), 16));
      }

      return byteStream;
   }

   /**
    * Appends a 2-pixel PulseImageView followed by an invisible masked image sized like a key
    * image, so the row keeps its height. removeCursorView removes the two together.
    */
   private void addCursorView(LinearLayout inputLayout, Context context) {
      ImageView cursor = new PulseImageView(context);
      cursor.setLayoutParams(new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT));
      inputLayout.addView(cursor);
      int drawableId = this.context.getResources().getIdentifier("transkey_input_password", ResourceTypes.decode(""), this.context.getPackageName());
      Drawable bg = this.context.getResources().getDrawable(drawableId);
      ImageView imageView = new ImageView(context);
      imageView.setImageDrawable(bg);
      if(this.state.charReduceRate > 0) {
         int rootBgExpanded = bg.getIntrinsicWidth();
         int visibleWidth = (int)((100 - this.state.charReduceRate) * rootBgExpanded / 100.0F * this.scaleRate);
         int visibleHeight = bg.getIntrinsicHeight();
         int maxHeight = (int)((100 - this.state.charReduceRate) * visibleHeight / 100.0F * this.scaleRate);
         float userHeight = this.editText.getHeight();
         float scaledHeight = maxHeight;
         if(scaledHeight > userHeight) {
            float shrinkRatio = (float)(userHeight * 0.75D / maxHeight);
            visibleWidth = (int)(visibleWidth * shrinkRatio);
            maxHeight = (int)(shrinkRatio * scaledHeight);
         }

         LinearLayout.LayoutParams cursorParams = new LinearLayout.LayoutParams(visibleWidth, maxHeight);
         imageView.setLayoutParams(cursorParams);
      }

      imageView.setVisibility(View.INVISIBLE);
      inputLayout.addView(imageView);
   }

   /**
    * The two branches handle the row the same way: drop the cursor pair, remove the last child,
    * re-add the cursor and scroll to the end. The cipher buffer then shrinks by one block whether
    * or not a view was removed.
    */
   private void deleteLastKey() {
      if(this.state.inputType != 0 && this.state.inputType != 2 && this.state.inputType != 3) {
         this.handler.removeCallbacks(this.hideRunnable);
         if(this.state.showCursor) {
            this.removeCursorView(this.inputLayout);
         }

         int childCount = this.inputLayout.getChildCount();
         if(childCount > 0) {
            this.inputLayout.removeViewAt(childCount - 1);
            if(this.state.showCursor) {
               this.addCursorView(this.inputLayout, this.context);
            }

            this.scrollToEnd();
         } else if(childCount == 0 && this.state.showCursor) {
            this.addCursorView(this.inputLayout, this.context);
         }
      } else {
         this.handler.removeCallbacks(this.hideRunnable);
         if(this.state.showCursor) {
            this.removeCursorView(this.inputLayout);
         }

         int i = this.inputLayout.getChildCount();
         if(i > 0) {
            this.inputLayout.removeViewAt(i - 1);
            if(this.state.showCursor) {
               this.addCursorView(this.inputLayout, this.context);
            }

            this.scrollToEnd();
         } else if(i == 0 && this.state.showCursor) {
            this.addCursorView(this.inputLayout, this.context);
         }
      }

      if(this.state.dummyData.length() > 0) {
         try {
            // With 3 keys, the first 32 bytes are kept and the count becomes 2; with a single key,
            // the buffer goes back to null.
            if(this.state.inputLength > 1) {
               byte[] shortened = new byte[(this.state.inputLength - 1) * 16];
               System.arraycopy(this.state.cipherData, 0, shortened, 0, (this.state.inputLength - 1) * 16);
               this.state.cipherData = shortened;
               --this.state.inputLength;
            } else {
               this.state.cipherData = null;
               this.state.inputLength = 0;
            }
         } catch (Exception ex) {
            this.completeKeypad(ex.getMessage());
            if (DebugFlags.debug) {
               Log.d(KeypadState.decode(""), ex.getStackTrace().toString());
            }

            return;
         }

         String dummy = this.state.dummyData;
         this.state.dummyData = dummy.substring(0, dummy.length() - 1);
      }

      if(this.indicatorView != null) {
         this.indicatorView.setImageDrawable(null);
      }

   }

   /**
    * For input types 2, 3 and 4, swaps the last child of the row for the masked image; types 0 and
    * 1 only hide the popup. needCursor is true only if a cursor pair was actually removed.
    */
   private void replaceLastKeyView() {
      if(this.state.inputType == 2 || this.state.inputType == 3 || this.state.inputType == 4) {
         boolean needCursor = this.state.showCursor ? this.removeCursorView(this.inputLayout) : false;
         int j = this.inputLayout.getChildCount();
         if(j > 0) {
            if(this.state.inputType != 4 || j >= 1) {
               this.inputLayout.removeViewAt(j - 1);
            }

            int passwordId = this.context.getResources().getIdentifier("transkey_input_password", ResourceTypes.decode(""), this.context.getPackageName());
            Drawable bg = this.context.getResources().getDrawable(passwordId);
            // Scrolls the row to its end once the new image has been measured, so the latest key
            // stays in view.
            ImageView imageView = new ImageView(this.context) {
               @Override
               public void onSizeChanged(int w, int h, int oldw, int oldh) {
                  super.onSizeChanged(w, h, oldw, oldh);
                  SecureKeypad.runScrollToEnd(SecureKeypad.this);
               }
            };
            if(this.state.charReduceRate > 0) {
               int rootBgExpanded = bg.getIntrinsicWidth();
               int visibleWidth = (int)((100 - this.state.charReduceRate) * rootBgExpanded / 100.0F * this.scaleRate);
               int visibleHeight = bg.getIntrinsicHeight();
               int maxHeight = (int)((100 - this.state.charReduceRate) * visibleHeight / 100.0F * this.scaleRate);
               float userHeight = this.editText.getHeight();
               float scaledHeight = maxHeight;
               if(scaledHeight > userHeight) {
                  float shrinkRatio = (float)(userHeight * 0.75D / maxHeight);
                  visibleWidth = (int)(visibleWidth * shrinkRatio);
                  maxHeight = (int)(shrinkRatio * scaledHeight);
               }

               LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(visibleWidth, maxHeight);
               imageView.setLayoutParams(imageParams);
            }

            imageView.setImageDrawable(bg);
            // For type 4 the image goes back at the index of the removed child; for the others it
            // is appended, which is the same place because the cursor was removed first.
            if(this.state.inputType == 4) {
               if(j >= 1) {
                  this.inputLayout.addView(imageView, j - 1);
               }
            } else {
               this.inputLayout.addView(imageView);
            }

            if(this.state.showCursor && needCursor) {
               this.addCursorView(this.inputLayout, this.context);
            }
         }
      }

      this.hidePopupButtons();
   }

   private void scrollToEnd() {
      this.scrollView.fullScroll(View.FOCUS_RIGHT);
   }

   private void hidePopupButtons() {
      int num = this.popupLayout.getChildCount();

      for(int i = 0; i < num; ++i) {
         View v = this.popupLayout.getChildAt(i);
         v.setVisibility(View.INVISIBLE);
      }

   }

   /**
    * Slides the container up from one of its own heights below its place over 300 ms, but only
    * when animation is on and not skipped.
    */
   @SuppressLint("NewApi")
   private void slideInKeypad(ViewGroup container) {
      if(this.keypadAnimation && !this.skipAnimation) {
         AnimationSet animSet = new AnimationSet(true);
         TranslateAnimation slideUpAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
         slideUpAnim.setDuration(300L);
         animSet.addAnimation(slideUpAnim);
         container.startAnimation(animSet);
      }
   }

   /**
    * Reverse of slideInKeypad: moves the container down by its own height over 300 ms.
    */
   @SuppressLint("NewApi")
   private void slideOutKeypad(ViewGroup container) {
      if(this.keypadAnimation && !this.skipAnimation) {
         AnimationSet animSet = new AnimationSet(true);
         TranslateAnimation slideDownAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
         slideDownAnim.setDuration(300L);
         animSet.addAnimation(slideDownAnim);
         container.startAnimation(animSet);
      }
   }

   /**
    * Unlike completeKeypad, it adds no error extras; the callback's cancel gets the same cipher
    * extras as done.
    */
   private void cancelKeypad(String message) {
      this.slideOutKeypad(this.containerLayout);
      if(!this.skipAnimation) {
         this.containerLayout.setVisibility(View.GONE);
      }

      if(this.indicatorView != null) {
         this.indicatorView.setImageDrawable(null);
      }

      if(this.clearButton != null && this.showClearButton) {
         this.clearButton.setVisibility(View.INVISIBLE);
      }

      if(this.callback != null) {
         Intent result = new Intent();
         this.putCipherExtras(result);
         this.callback.cancel(result);
      }

   }

   private void completeKeypad(String message) {
      this.slideOutKeypad(this.containerLayout);
      if(!this.skipAnimation) {
         this.containerLayout.setVisibility(View.GONE);
      }

      if(this.indicatorView != null) {
         this.indicatorView.setImageDrawable(null);
      }

      if(this.clearButton != null && this.showClearButton) {
         this.clearButton.setVisibility(View.INVISIBLE);
      }

      if(this.callback != null) {
         Intent result = new Intent();
         // The error extras are added only for a non-empty message, which onKey and deleteLastKey
         // pass when encryption or the buffer copy fails.
         if(message != null && message.length() > 0) {
            result.putExtra("mTK_error", 0);
            result.putExtra("mTK_errorMessage", message);
         }

         this.putCipherExtras(result);
         this.callback.done(result);
      }

   }

   /**
    * Fills the result Intent. When input exists, it adds the raw hex, the digest-prefixed hex, a
    * digest-prefixed version padded to maxLength, the dummy string, the key, the count and a
    * combined string of key and cipher hex. With no input, the string extras are empty, the length
    * is 0 and the padded extra is left out.
    */
   private void putCipherExtras(Intent result) {
      if(this.state.dummyData.length() > 0) {
         String cipherData = CryptoUtil.asHexString(this.state.cipherData);
         result.putExtra("mTK_cipherData", cipherData);
         byte[] secureKey = this.crypto.getSecureKey();
         String mac = CryptoUtil.asHexString(Digest.compute(cipherData.toLowerCase(), secureKey, 16));
         result.putExtra("mTK_cipherDataEx", (new StringBuilder()).insert(0, mac).append(cipherData).toString());
         // Same padding rule as getCipherDataExWithPadding: with maxLength 16 and 6 keys, 10
         // encrypted zero-prefixed blocks follow. cipherData is reused here, so only the padded
         // extra sees the padding.
         if(this.state.inputLength > 0 && this.state.inputLength < this.state.maxLength) {
            int paddingCnt = this.state.maxLength - this.state.inputLength;

            for(int i = 0; i < paddingCnt; ++i) {
               byte[] block = new byte[16];
               block[0] = 0;
               block[1] = 0;

               try {
                  SecureRandom random = SecureRandom.getInstance(KeypadState.decode(""));
                  byte[] data = new byte[14];
                  random.nextBytes(data);
                  System.arraycopy(data, 0, block, 2, data.length);
               } catch (NoSuchAlgorithmException ex) {
                  Random r = new SecureRandom();
                  byte[] data1 = new byte[14];
                  r.nextBytes(data1);
                  System.arraycopy(data1, 0, block, 2, data1.length);
                  ex.printStackTrace();
               }

               String paddingStr = HexUtil.toHex(this.crypto.encryptData(block, 16));
               cipherData = StringHelper.newStringBuilderInsert(0, cipherData).append(paddingStr).toString();
            }
         }

         mac = CryptoUtil.asHexString(Digest.compute(cipherData.toLowerCase(), secureKey, 16));
         result.putExtra("mTK_cipherDataExPadding", (new StringBuilder()).insert(0, mac).append(cipherData).toString());
         result.putExtra("mTK_dummyData", this.state.dummyData);
         result.putExtra("mTK_secureKey", this.crypto.getSecureKey());
         result.putExtra("mTK_dataLength", this.state.inputLength);
         // The combined extra uses the unpadded cipherData from state, not the padded local
         // string.
         String originData = (new StringBuilder()).insert(0, ResourceTypes.decode("")).append(CryptoUtil.asHexString(this.crypto.getSecureKey())).append(CryptoUtil.asHexString(this.state.cipherData)).toString();
         result.putExtra("mTK_secureData", originData);
         if(this.state.extraMode == 1) {
            String key = KeyNames.fromContext(this.context);
            mac = CryptoUtil.asHexString(Digest.compute(key.toLowerCase(), secureKey, 16));
            String key1 = (new StringBuilder()).insert(0, mac).append(key).toString();
            result.putExtra("", key);
            result.putExtra("", key1);
         }
      } else {
         result.putExtra("mTK_cipherData", "");
         result.putExtra("mTK_secureKey", this.crypto.getSecureKey());
         result.putExtra("mTK_dummyData", "");
         result.putExtra("mTK_dataLength", 0);
         result.putExtra("mTK_secureData", "");
         result.putExtra("mTK_cipherDataEx", "");
         if(this.state.extraMode == 1) {
            byte[] secureKey = this.crypto.getSecureKey();
            String key3 = KeyNames.fromContext(this.context);
            String mac1 = CryptoUtil.asHexString(Digest.compute(key3.toLowerCase(), secureKey, 16));
            String key4 = (new StringBuilder()).insert(0, mac1).append(key3).toString();
            result.putExtra("", key3);
            result.putExtra("", key4);
         }
      }

   }

   /**
    * soundId stays 0 when readIntentConfig found no sound resource, and then nothing plays.
    */
   private void playKeySound() {
      if(this.state.playSound) {
         if(DebugFlags.debug) {
            Log.d(ResourceTypes.decode(""), KeypadState.decode(""));
         }

         if(this.soundId != 0) {
            this.soundPool.play(this.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
         }
      }

   }

   /**
    * Finds the first PulseImageView and removes it together with the view right after it, its
    * placeholder. getChildAt returns null past the last child, so a cursor at the end is removed
    * alone.
    */
   private boolean removeCursorView(LinearLayout inputLayout) {
      int num = inputLayout.getChildCount();

      for(int i = 0; i < num; ++i) {
         View v = inputLayout.getChildAt(i);
         View nextV = inputLayout.getChildAt(i + 1);
         if(v instanceof PulseImageView) {
            inputLayout.removeView(v);
            if(nextV != null) {
               inputLayout.removeView(nextV);
            }

            return true;
         }
      }

      return false;
   }

   /**
    * Builds a new KeypadView for the type, puts it alone in the container and recycles the old
    * one. Only type 5 copies its key characters into state.keyChars[0].
    */
   private void rebuildKeypad(int type) {
      this.keypadType = type;
      String packageName = this.context.getPackageName();
      int drawableId = this.resources.getIdentifier(KeypadState.decode(""), ResourceTypes.decode(""), packageName);
      this.spaceKeyDrawable = this.resources.getDrawable(drawableId);
      drawableId = this.resources.getIdentifier(KeypadState.decode(""), ResourceTypes.decode(""), packageName);
      this.keyDrawable = this.resources.getDrawable(drawableId);
      drawableId = this.resources.getIdentifier(KeypadState.decode(""), ResourceTypes.decode(""), packageName);
      this.wideKeyDrawable = this.resources.getDrawable(drawableId);
      drawableId = this.resources.getIdentifier(KeypadState.decode(""), ResourceTypes.decode(""), packageName);
      this.specialKeyDrawable = this.resources.getDrawable(drawableId);
      if(this.keypadView != null) {
         this.keypadView.setVisibility(View.INVISIBLE);
      }

      ResourceTypes.setReArrangeKeypad(this.context, this.reArrange);
      if(type == 5) {
         KeypadView oldKeypad = this.keypadView;
         this.scaleRate = (this.keypadView = new KeypadView(this.context, 5, 5, this.state.inputLength, this.state.sequential, this.keypadMargin, this.keypadTopMargin, this.highestTopMargin, this.state.disableSymbol, this.state.playSound, this.state.listenerType, this.state.leftRightMargin, this.state.talkBack, this.state.speakPassword, this.shifted, this.state.language, this.pendingReset, this.skipAnimation, this.useCancelButton)).getScaleRate();
         this.keypadView.setKeypadActionListener(this);
         this.state.keyChars[0] = this.keypadView.keyChars;
         this.containerLayout.removeAllViews();
         this.containerLayout.addView(this.keypadView);
         ViewRecycler.recursiveRecycle(oldKeypad);
         System.gc();
      } else if(type == 6) {
         KeypadView oldKeypad = this.keypadView;
         this.scaleRate = (this.keypadView = new KeypadView(this.context, 6, 5, this.state.inputLength, this.state.sequential, this.keypadMargin, this.keypadTopMargin, this.highestTopMargin, this.state.disableSymbol, this.state.playSound, this.state.listenerType, this.state.leftRightMargin, this.state.talkBack, this.state.speakPassword, this.shifted, this.state.language, this.pendingReset, this.skipAnimation, this.useCancelButton)).getScaleRate();
         this.keypadView.setKeypadActionListener(this);
         this.containerLayout.removeAllViews();
         this.containerLayout.addView(this.keypadView);
         ViewRecycler.recursiveRecycle(oldKeypad);
         System.gc();
      } else if(type == 7) {
         KeypadView oldKeypad = this.keypadView;
         this.scaleRate = (this.keypadView = new KeypadView(this.context, 7, 5, this.state.inputLength, this.state.sequential, this.keypadMargin, this.keypadTopMargin, this.highestTopMargin, this.state.disableSymbol, this.state.playSound, this.state.listenerType, this.state.leftRightMargin, this.state.talkBack, this.state.speakPassword, this.shifted, this.state.language, this.pendingReset, this.skipAnimation, this.useCancelButton)).getScaleRate();
         this.keypadView.setKeypadActionListener(this);
         this.containerLayout.removeAllViews();
         this.containerLayout.addView(this.keypadView);
         ViewRecycler.recursiveRecycle(oldKeypad);
         System.gc();
      } else if(type == 8) {
         KeypadView oldKeypad = this.keypadView;
         this.scaleRate = (this.keypadView = new KeypadView(this.context, 8, 5, this.state.inputLength, this.state.sequential, this.keypadMargin, this.keypadTopMargin, this.highestTopMargin, this.state.disableSymbol, this.state.playSound, this.state.listenerType, this.state.leftRightMargin, this.state.talkBack, this.state.speakPassword, this.shifted, this.state.language, this.pendingReset, this.skipAnimation, this.useCancelButton)).getScaleRate();
         this.keypadView.setKeypadActionListener(this);
         this.containerLayout.removeAllViews();
         this.containerLayout.addView(this.keypadView);
         ViewRecycler.recursiveRecycle(oldKeypad);
         System.gc();
      } else if(type == 9) {
         KeypadView oldKeypad = this.keypadView;
         this.scaleRate = (this.keypadView = new KeypadView(this.context, 9, 5, this.state.inputLength, this.state.sequential, this.keypadMargin, this.keypadTopMargin, this.highestTopMargin, this.state.disableSymbol, this.state.playSound, this.state.listenerType, this.state.leftRightMargin, this.state.talkBack, this.state.speakPassword, this.shifted, this.state.language, this.pendingReset, this.skipAnimation, this.useCancelButton)).getScaleRate();
         this.keypadView.setKeypadActionListener(this);
         this.containerLayout.removeAllViews();
         this.containerLayout.addView(this.keypadView);
         ViewRecycler.recursiveRecycle(oldKeypad);
         System.gc();
      } else if(type == 4) {
         KeypadView oldKeypad = this.keypadView;
         this.scaleRate = (this.keypadView = new KeypadView(this.context, 4, 2, this.state.inputLength, this.state.sequential, this.state.playSound, this.state.listenerType, this.keypadTopMargin, this.highestTopMargin, this.state.talkBack, this.state.speakPassword, this.state.language, this.shifted, this.pendingReset, this.skipAnimation, this.useCancelButton)).getScaleRate();
         this.keypadView.getScaleRate();
         this.keypadView.setKeypadActionListener(this);
         this.containerLayout.removeAllViews();
         this.containerLayout.addView(this.keypadView);
         ViewRecycler.recursiveRecycle(oldKeypad);
         System.gc();
         return;
      }

      // Any type other than 4 to 9 builds nothing and shows the existing view again, so keypadView
      // must already exist in that case.
      this.pendingReset = false;
      this.keypadView.setVisibility(View.VISIBLE);
      this.state.currentType = this.keypadView.keypadType;
   }

   /**
    * Recycles the current view but leaves it in keypadView and in the container.
    */
   public void clearKeypad() {
      ViewRecycler.recursiveRecycle(this.keypadView);
      System.gc();
   }

   /**
    * Rebuilds all state from the Intent. cryptType 0 (also used for any value other than 1)
    * generates a fresh key. Type 1 takes mTK_secureKey when no secureKeyBytes extra is set;
    * otherwise it derives a key, with the salt when one is present, and falls back to
    * mTK_secureKey if derivation fails.
    */
   private void readIntentConfig(Intent configIntent) {
      this.state = new KeypadState();
      int cryptType = configIntent.getIntExtra("mTK_cryptType", 0);
      if(cryptType != 0 && cryptType != 1) {
         cryptType = 0;
      }

      String algorithm = configIntent.getStringExtra("mTK_cryptAlgorithm");
      if(algorithm == null) {
         // Without an algorithm extra, CryptoUtil is created with "SEED".
         algorithm = "SEED";
      }

      this.crypto = new CryptoUtil(algorithm);
      this.secureKeyBytes = configIntent.getByteArrayExtra("");
      byte[] salt = configIntent.getByteArrayExtra("");
      int derivationCount = configIntent.getIntExtra("mTK_Pbkdf_initalVector", 0);
      if(cryptType == 0) {
         this.crypto.generateSecureKey();
      } else if(this.secureKeyBytes == null) {
         byte[] intentKey = configIntent.getByteArrayExtra("mTK_secureKey");
         this.crypto.setSecureKey(intentKey);
      } else {
         byte[] derivedKey = null;

         try {
            if(salt != null && salt.length != 0) {
               derivedKey = this.generateKey(this.secureKeyBytes, salt, derivationCount);
            } else {
               derivedKey = this.generateKey(this.secureKeyBytes);
            }
         } catch (NoSuchAlgorithmException | InvalidKeySpecException ex) {
            if (DebugFlags.debug) {
               Log.d(KeypadState.decode(""), ex.getStackTrace().toString());
            }
         } catch (Exception ex) {
            if (DebugFlags.debug) {
               Log.d(ResourceTypes.decode(""), ex.getStackTrace().toString());
            }
         }

         if(derivedKey != null) {
            this.crypto.setSecureKey(derivedKey);
         } else {
            byte[] intentKey = configIntent.getByteArrayExtra("mTK_secureKey");
            this.crypto.setSecureKey(intentKey);
         }
      }

      int keypadType2 = configIntent.getIntExtra("mTK_keypadType", 5);
      int inputType1 = configIntent.getIntExtra("mTK_inputType", 0);
      int maxLength = configIntent.getIntExtra("mTK_maxLength", 16);
      int minLength = configIntent.getIntExtra("mTK_minLength", 0);
      String label = configIntent.getStringExtra("mTK_label");
      boolean disableSymbol = configIntent.getBooleanExtra("mTK_disableSymbol", false);
      String disableSymbolMessage = configIntent.getStringExtra("mTK_disableSymbolMessage");
      boolean disableSpace = configIntent.getBooleanExtra("mTK_disableSpace", false);
      boolean sequential = configIntent.getBooleanExtra("mTK_sequencialkey", false);
      boolean showCursor = configIntent.getBooleanExtra("mTK_showCursor", false);
      this.hideDelaySeconds = configIntent.getIntExtra("mTK_Hide_Timer_Delay", 2);
      // Normalises the limits: maxLength 0 or below becomes 16, a negative minLength becomes 0,
      // and an inputType outside 0 to 4 becomes 0.
      if(maxLength <= 0) {
         maxLength = 16;
      }

      if(minLength < 0) {
         minLength = 0;
      }

      if(inputType1 != 0 && inputType1 != 1 && inputType1 != 2 && inputType1 != 3 && inputType1 != 4) {
         inputType1 = 0;
      }

      if(label == null) {
         label = KeypadState.decode("");
      }

      int extraMode = configIntent.getIntExtra("", 0);
      // Only the value 1 is kept; every other value turns the extra-key output off.
      if(extraMode != 1) {
         extraMode = 0;
      }

      String hint = configIntent.getStringExtra("mTK_setHint");
      int hintTextSize = configIntent.getIntExtra("mTK_setHintTextSize", 0);
      String maxLengthMessage = configIntent.getStringExtra("mTK_maxLengthMessage");
      String minLengthMessage = configIntent.getStringExtra("mTK_minLengthMessage");
      if(hint == null) {
         hint = ResourceTypes.decode("");
      }

      int margin = configIntent.getIntExtra("mTK_SetKeypadMargin", 0);
      int topMargin = configIntent.getIntExtra("mTK_SetKeypadTopMargin", 0);
      int highestTopMargin = configIntent.getIntExtra("mTK_SetKeypadHighestTopMargin", 0);
      // Margins arrive in dp and are stored in pixels; for example, 10 dp at density 2.0 becomes
      // 20.
      margin = (int)(margin * this.density);
      highestTopMargin = (int)(highestTopMargin * this.density);
      int charReduceRate = configIntent.getIntExtra("mTK_SetEditCharReduceRate", 40);
      topMargin = (int)(topMargin * this.density);
      // Any rate outside 30 to 100 becomes 30, so both 20 and 120 give 30, while the default 40 is
      // kept.
      if(charReduceRate < 30 || charReduceRate > 100) {
         charReduceRate = 30;
      }

      float fontScale = this.context.getResources().getDisplayMetrics().density;
      boolean playSound = configIntent.getBooleanExtra("mTK_PlayResButtonSound", false);
      int listenerType = configIntent.getIntExtra("mTK_ButtonEventListenerType", 0);
      int leftRightMargin = configIntent.getIntExtra("mTK_LeftRightMargin", 0);
      boolean useTalkBack = configIntent.getBooleanExtra("mTK_UseTalkBack", false);
      boolean speakPassword = configIntent.getBooleanExtra("mTK_SupportSpeakPassword", false);
      boolean useShift = configIntent.getBooleanExtra("mTK_UseShiftOption", false);
      this.skipAnimation = configIntent.getBooleanExtra("", false);
      int language = configIntent.getIntExtra("mTK_Language", 0);
      boolean showClearButton = configIntent.getBooleanExtra("mTK_Use_ClearButton", true);
      this.preventCapture = configIntent.getBooleanExtra("mTK_Prevent_Capture", false);
      this.keypadAnimation = configIntent.getBooleanExtra("mTK_Use_Keypad_Animation", false);
      this.sameKeyEncrypt = configIntent.getBooleanExtra("mTK_SameKeyEncrypt", true);
      this.useCancelButton = configIntent.getBooleanExtra("mTK_NumpadUseCancelBtn", false);
      this.alertTitle = configIntent.getStringExtra("mTK_alertdialog_title");
      this.state.keypadType = keypadType2;
      this.state.inputType = inputType1;
      this.state.label = label;
      this.state.currentType = this.state.keypadType;
      this.state.maxLength = maxLength;
      this.state.minLength = minLength;
      this.state.extraMode = extraMode;
      this.state.disableSymbol = disableSymbol;
      this.state.disableSpace = disableSpace;
      this.state.sequential = sequential;
      this.state.hint = hint;
      this.state.hintTextSize = hintTextSize;
      this.state.maxLengthMessage = maxLengthMessage;
      this.state.minLengthMessage = minLengthMessage;
      this.state.margin = margin;
      this.state.topMargin = topMargin;
      this.state.highestTopMargin = highestTopMargin;
      this.state.charReduceRate = charReduceRate;
      this.state.showCursor = showCursor;
      this.state.disableSymbolMessage = disableSymbolMessage;
      this.state.playSound = playSound;
      this.state.listenerType = listenerType;
      this.state.leftRightMargin = leftRightMargin;
      this.state.talkBack = useTalkBack;
      this.state.speakPassword = speakPassword;
      this.state.useShift = useShift;
      this.state.language = language;
      this.state.showClearButton = showClearButton;
      this.state.title = this.alertTitle;
      this.keypadMargin = margin;
      this.keypadTopMargin = topMargin;
      this.highestTopMargin = highestTopMargin;
      this.showClearButton = showClearButton;
      if(this.clearButton != null) {
         this.clearButton.setOnClickListener(this);
      }

      // Without a clear button, the scroll view gets 8 dp side margins, converted with the display
      // metrics.
      if(!this.showClearButton) {
         if(this.clearButton != null) {
            this.clearButton.setVisibility(View.GONE);
         }

         ViewGroup.MarginLayoutParams scrollParams = (ViewGroup.MarginLayoutParams)this.scrollView.getLayoutParams();
         int sideMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, this.context.getResources().getDisplayMetrics());
         scrollParams.setMargins(sideMargin, 0, sideMargin, 0);
      }

      // Empties the row and the buffers before the restore block below; the row is then refilled
      // from dummyData and cipherData.
      this.ClearAllData();
      if(this.state.hintTextSize > 0) {
         this.editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.state.hintTextSize);
      }

      Editable text = this.editText.getText();
      int textLength = text.length();
      if(textLength > 0) {
         text.delete(0, textLength);
      }

      if(this.state.dummyData.length() > 0) {
         // Input type 1 gets one dot view per dummy character; the other types get images rebuilt
         // by decrypting the stored blocks.
         if(this.state.inputType != 0 && this.state.inputType != 2 && this.state.inputType != 4 && this.state.inputType != 3) {
            if(this.state.dummyData.length() > 0) {
               for(int i = 0; i < this.state.dummyData.length(); ++i) {
                  TextView dotView = new SizeAwareTextView(this, this.context);
                  dotView.setText("");
                  dotView.setTextColor(Color.BLACK);
                  float textSize = this.editText.getTextSize();
                  if(this.state.charReduceRate > 0) {
                     textSize = textSize * (100 - this.state.charReduceRate) / 100.0F * this.scaleRate;
                  }

                  dotView.setTextSize(textSize);
                  LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                  layoutParams.rightMargin = (int)(this.density * 3.0F);
                  dotView.setLayoutParams(layoutParams);
                  this.inputLayout.addView(dotView);
                  int passwordId = this.context.getResources().getIdentifier("transkey_input_password", ResourceTypes.decode(""), this.context.getPackageName());
                  Drawable passwordImage = this.context.getResources().getDrawable(passwordId);
                  if(this.indicatorView != null) {
                     this.indicatorView.setImageDrawable(passwordImage);
                     this.indicatorView.setFocusable(false);
                  }
               }

               if(this.state.showCursor) {
                  this.addCursorView(this.inputLayout, this.context);
               }
            }
         } else {
            byte[] block = new byte[16];
            if(this.state.inputLength > 0) {
               for(int i = 0; i < this.state.inputLength; ++i) {
                  int id;
                  // Types 2 and 3 decrypt only the last block and show the masked image for the
                  // earlier ones; types 0 and 4 decrypt every block.
                  if((this.state.inputType != 2 && this.state.inputType != 3) || i == this.state.inputLength - 1) {
                     System.arraycopy(this.state.cipherData, i * 16, block, 0, 16);
                     byte[] plain = this.crypto.decryptData(block, 16);
                     // Reverses the +1 encoding from onKey: bytes 6 and 4 give type 5, key 3,
                     // which is looked up in numberKeys.
                     int type = plain[0] - 1;
                     int key = plain[1] - 1;
                     int code;
                     switch(type) {
                     case 4:
                        code = KeypadView.symbolKeys[key];
                        break;
                     case 5:
                        code = KeypadView.numberKeys[key];
                        break;
                     case 6:
                        code = KeypadView.textKeysA[key];
                        break;
                     case 7:
                        code = KeypadView.textKeysB[key];
                        break;
                     case 8:
                        code = KeypadView.wordKeys[key];
                        break;
                     case 9:
                        code = KeypadView.extraKeys[key];
                        break;
                     default:
                        code = 0;
                        break;
                     }

                     int ch = (char)CryptoUtil.DEC_WORD(code);
                     String keyName;
                     // Letters become an offset from 'a' or 'A'; for example, 'c' gives
                     // labelNames[0] followed by 2.
                     if(Character.isLowerCase((char)ch)) {
                        ch -= 97;
                        keyName = new StringBuilder().insert(0, labelNames[0]).append(ch).toString();
                     } else if(Character.isUpperCase((char)ch)) {
                        ch -= 65;
                        keyName = new StringBuilder().insert(0, labelNames[1]).append(ch).toString();
                     } else if(Character.isDigit((char)ch)) {
                        keyName = new StringBuilder().insert(0, labelNames[2]).append(key).toString();
                     } else if(Character.isWhitespace((char)ch)) {
                        keyName = ResourceTypes.decode("");
                     } else {
                        // Other characters use labelNames[2] for keys 10 to 20, and labelNames[3]
                        // otherwise, with keys from 21 up shifted down by 11, so key 25 becomes
                        // 14.
                        if(key >= 10 && key < 21) {
                           keyName = new StringBuilder().insert(0, labelNames[2]).append(key).toString();
                        } else {
                           if(key >= 21) {
                              key -= 11;
                           }

                           keyName = new StringBuilder().insert(0, labelNames[3]).append(key).toString();
                        }
                     }

                     this.currentKeyName = keyName;
                     id = this.context.getResources().getIdentifier(keyName, KeypadState.decode(""), this.context.getPackageName());
                  } else {
                     id = this.context.getResources().getIdentifier("transkey_input_password", KeypadState.decode(""), this.context.getPackageName());
                  }

                  Drawable keyImage = this.context.getResources().getDrawable(id);
                  ImageView keyView = new SizeAwareImageView(this, this.context);
                  if(this.state.charReduceRate > 0) {
                     int rootBgExpanded = keyImage.getIntrinsicWidth();
                     int visibleWidth = (int)((100 - this.state.charReduceRate) * rootBgExpanded / 100.0F * this.scaleRate);
                     int visibleHeight = keyImage.getIntrinsicHeight();
                     int maxHeight = (int)((100 - this.state.charReduceRate) * visibleHeight / 100.0F * this.scaleRate);
                     keyView.setLayoutParams(new LinearLayout.LayoutParams(visibleWidth, maxHeight));
                  }

                  keyView.setImageDrawable(keyImage);
                  this.inputLayout.addView(keyView);
                  if(this.indicatorView != null) {
                     String logMessage = (new StringBuilder()).insert(0, ResourceTypes.decode("")).append(this.imagePrefix).append("").append(KeypadState.decode("")).append(ResourceTypes.decode("")).append(KeypadState.decode("")).append(this.context.getPackageName()).toString();
                     if(DebugFlags.debug) {
                        Log.d(ResourceTypes.decode(""), logMessage);
                     }

                     int indicatorId = this.context.getResources().getIdentifier((new StringBuilder()).insert(0, this.imagePrefix).append(this.currentKeyName).toString(), KeypadState.decode(""), this.context.getPackageName());
                     Drawable indicatorImage = this.context.getResources().getDrawable(indicatorId);
                     this.indicatorView.setImageDrawable(indicatorImage);
                     this.indicatorView.setFocusable(false);
                  }
               }
            }
         }
      }

      // The keypad and container stay invisible until showKeypad reveals them.
      if(this.keypadView != null) {
         this.keypadView.setVisibility(View.INVISIBLE);
      }

      if(this.containerLayout != null) {
         this.containerLayout.setVisibility(View.INVISIBLE);
      }

      if(this.state.playSound) {
         Context soundContext = this.context;
         // Up to five streams on the music stream; the sample is loaded only if its resource name
         // resolves.
         this.soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
         int soundResId = this.context.getResources().getIdentifier(ResourceTypes.decode(""), KeypadState.decode(""), soundContext.getPackageName());
         if(soundResId != 0) {
            this.soundId = this.soundPool.load(soundContext, soundResId, 1);
         }
      }

   }

   /**
    * The hint text shows only while input is empty, while the content description always carries
    * the hint. The clear button is visible exactly when input exists.
    */
   @SuppressLint({"InlinedApi", "NewApi"})
   private void updateEditState() {
      if(this.state.inputLength == 0) {
         if(this.editText != null) {
            this.editText.setHint(this.state.hint);
            this.editText.setContentDescription(this.state.hint);
         }

         if(this.clearButton != null && this.showClearButton) {
            this.clearButton.setVisibility(View.INVISIBLE);
         }
      } else {
         if(this.editText != null) {
            this.editText.setHint("");
            this.editText.setContentDescription(this.state.hint);
         }

         if(this.clearButton != null && this.showClearButton) {
            this.clearButton.setVisibility(View.VISIBLE);
         }
      }

      // Nothing further is done once the count exceeds maxLength.
      if(this.state.maxLength < this.state.inputLength) {
         return;
      }

      if(this.keypadView != null && this.state != null) {
         // At exactly maxLength, the space key stops taking clicks on every layout except type 4;
         // below maxLength it is clickable again.
         if(this.keypadView.keypadType != 4 && this.state.maxLength == this.state.inputLength) {
            ImageView spaceKey = this.keypadView.getSpaceKey();
            if(spaceKey != null) {
               spaceKey.setClickable(false);
            }
         } else {
            ImageView spaceKey = this.keypadView.getSpaceKey();
            if(spaceKey != null) {
               spaceKey.setClickable(true);
            }
         }
      }
   }

   /**
    * Static bridge that lets hideRunnable reach the private replaceLastKeyView.
    */
   public static void runDelayedRedraw(SecureKeypad sk) {
      sk.replaceLastKeyView();
   }

   /**
    * Static bridge used by the masked image's onSizeChanged to reach the private scrollToEnd.
    */
   public static void runScrollToEnd(SecureKeypad sk) {
      sk.scrollToEnd();
   }
}
