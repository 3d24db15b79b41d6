/*
 * Password-style display transformation. Text is shown through MaskedCharSequence, which replaces
 * each character with maskChar unless a reveal span from this transformation or a maskKey span
 * covers it. getTransformation tags spannable text with a weak ViewRefSpan. onTextChanged acts
 * only on tagged text and swaps any reveal span for one over the newly typed range. That span
 * removes itself after one second, and losing focus drops it at once. getInstance shares one
 * object.
 */
package app.text.format;

import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.GetChars;
import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.text.style.UpdateLayout;
import android.view.View;

import java.lang.ref.WeakReference;

public class MaskingTransformation implements TransformationMethod, TextWatcher
{
	@Override
	public CharSequence getTransformation(CharSequence source, View view) {
		// Clearing old view tags and reveal spans first leaves exactly one ViewRefSpan, for the
		// latest view. A non-spannable source is wrapped without a tag.
		if (source instanceof Spannable) {
			Spannable sp = (Spannable) source;
			ViewRefSpan[] watchers = sp.getSpans(0, sp.length(), ViewRefSpan.class);
			for (ViewRefSpan watcher: watchers) { sp.removeSpan(watcher); }
			removeMaskSpans(sp);
			sp.setSpan(new ViewRefSpan(view), 0, 0, Spanned.SPAN_POINT_POINT);
		}
		return new MaskedCharSequence(source);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s instanceof Spannable) {
			Spannable sp = (Spannable) s;
			int len = s.length();
			ViewRefSpan[] watchers = sp.getSpans(0, len, ViewRefSpan.class);
			if (watchers.length == 0) {
				return;
			}
			View v = null;
			// The first reference whose view has not been collected is used. If every reference is
			// cleared, the edit gets no reveal span.
			for (int i = 0; v == null && i < watchers.length; i++) {
				v = watchers[i].get();
			}
			if (v == null) {
				return;
			}
			removeMaskSpans(sp);
			// Only the latest insertion is revealed. A pure deletion has count 0, which gives an
			// empty span that reveals nothing.
			sp.setSpan(new MaskRevealSpan(sp, this), start, start + count, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) { }

	@Override
	public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
		// Gaining focus leaves the text untouched, and only losing focus drops reveal spans.
		if ((!focused) && (sourceText instanceof Spannable)) {
			removeMaskSpans((Spannable) sourceText);
		}
	}

	public static char maskChar = '\u25CF';
	public static final Object maskKey = new NoCopySpan.Concrete();

	// 새로 입력된 문자를 1초 동안 보여준 뒤 스스로 제거되는 span
	public static class MaskRevealSpan extends Handler implements UpdateLayout, Runnable
	{
		public Spannable text;
		public MaskingTransformation owner;

		public MaskRevealSpan(Spannable spn, MaskingTransformation own) {
			text = spn;
			owner = own;
			// The Handler uses the constructing thread's looper, so run executes on that thread
			// about one second later. Removing an UpdateLayout span makes the text layout refresh,
			// which redraws the character masked.
			this.postAtTime(this, SystemClock.uptimeMillis() + 1000);
		}

		@Override
		public void run() {
			text.removeSpan(this);
		}
	}

	public static class MaskedCharSequence implements CharSequence, GetChars
	{
		public CharSequence source;

		public MaskedCharSequence(CharSequence source) {
			this.source = source;
		}

		@Override
		public char charAt(int index) {

			if (source instanceof Spanned)
			{
				Spanned sp = (Spanned) source;

				// getSpanStart and getSpanEnd return -1 when maskKey is not attached, so every
				// index then takes the masking branch.
				int st = sp.getSpanStart(MaskingTransformation.maskKey);
				int en = sp.getSpanEnd(MaskingTransformation.maskKey);

				if (index < st || index >= en)
				{
					int len = sp.length();
					int ownerStart = 0;

					MaskingTransformation.MaskRevealSpan[] spans = sp.getSpans(0, len, MaskingTransformation.MaskRevealSpan.class);

					for (MaskingTransformation.MaskRevealSpan span: spans)
					{
						// A reveal span counts only while its owner transformation is still
						// attached to the text, because getSpanStart returns -1 for an unattached
						// object.
						ownerStart = sp.getSpanStart(span.owner);

						if (ownerStart >= 0)
						{
							st = sp.getSpanStart(span);
							en = sp.getSpanEnd(span);

							if (index >= st && index < en)
								return source.charAt(index);
						}
					}
					return MaskingTransformation.maskChar;
				}

				return source.charAt(index);
			}
			// A source without spans is fully masked.
			return MaskingTransformation.maskChar;
		}

		@Override
		public int length() {
			return source.length();
		}

		@Override
		public CharSequence subSequence(int st, int en) {
			// The result is a new String built from getChars, so subsequences and toString carry
			// the masked characters and no spans.
			char[] cb = new char[en - st];
			getChars(st, en, cb, 0);
			return new String(cb);
		}

		@Override
		public String toString() {
			return subSequence(0, length()).toString();
		}

		@Override
		public void getChars(int start, int end, char[] dest, int destoff) {

			// The real characters are copied first, and masked positions are then overwritten, so
			// revealed positions keep the copied character.
			TextUtils.getChars(source, start, end, dest, destoff);

			int st, en;
			boolean masked = false;

			if (source instanceof Spanned)
			{
				Spanned sp = (Spanned) source;
				st = sp.getSpanStart(MaskingTransformation.maskKey);
				en = sp.getSpanEnd(MaskingTransformation.maskKey);
				MaskingTransformation.MaskRevealSpan[] spans = sp.getSpans(0, sp.length(), MaskingTransformation.MaskRevealSpan.class);
				int mST[] = new int[spans.length];
				int mEN[] = new int[spans.length];

				for (int span_i = 0; span_i < spans.length; ++span_i)
				{
					// Entries for detached owners stay at 0,0, an empty range that reveals
					// nothing.
					if (sp.getSpanStart(spans[span_i].owner) >= 0)
					{
						mST[span_i] = sp.getSpanStart(spans[span_i]);
						mEN[span_i] = sp.getSpanEnd(spans[span_i]);
					}
				}

				for (int i = start; i < end; ++i)
				{
					if (i < st || i >= en)
					{
						masked = true;
						for (int span_i = 0; span_i < spans.length; ++span_i)
						{
							// A position stays masked only if no reveal range holds it. With a
							// reveal span over 3..4, index 3 shows its character while 2 and 4 are
							// masked.
							masked = masked && (!(i >= mST[span_i] && i < mEN[span_i]));
						}

					}
					else
					{
						masked = false;
					}

					if (masked)
					{
						dest[i - start + destoff] = MaskingTransformation.maskChar;
					}
				}
			} else
			{
				// Spanned가 아니면 모든 문자를 가림
				for (int i = start; i < end; ++i)
				{
					dest[i - start + destoff] = MaskingTransformation.maskChar;
				}
			}
		}
	}

	/**
	 * The weak reference lets the view be collected while the text still holds the tag, and
	 * NoCopySpan keeps the tag out of copied or sliced text.
	 */
	public static class ViewRefSpan extends WeakReference<View> implements NoCopySpan {
		public ViewRefSpan(View v) {
			super(v);
		}
	}

	public static void removeMaskSpans(Spannable sourceText) {
		MaskRevealSpan[] old = sourceText.getSpans(0, sourceText.length(), MaskRevealSpan.class);
		for (MaskRevealSpan span: old) {
			sourceText.removeSpan(span);
		}
	}

	public static MaskingTransformation instance;

	public static MaskingTransformation getInstance() {
		// Created on first call and reused afterwards.
		return instance != null ? instance : (instance = new MaskingTransformation());
	}
}
