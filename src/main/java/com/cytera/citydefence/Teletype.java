/*
 * Types a message one character at a time onto an offscreen bitmap using a bitmap font, and paints
 * that bitmap into a bounding rectangle on every call to draw. setMessage encodes the text into an
 * int buffer, turning a bar-digit-bar sequence with code 1 into a line break and dropping any
 * other such sequence. setBounds sizes the character grid and bitmap and, when the grid changes,
 * re-encodes and word-wraps the message. setBounds must run before draw, because it creates the
 * bitmap and canvas that draw writes to. Once a line break reaches the last grid row, the text
 * scrolls up a line.
 */
package com.cytera.citydefence;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;

public class Teletype{
	
	public static final int CMD_CLEAR = 0;
	public static final int CMD_NEW_LINE = 1;
	public static final int CMD_PAGE_DELAY = 2;
	public static final int CMD_START_FLASH = 3;
	public static final int CMD_END_FLASH = 4;
	public static final int CMD_START_DELAY = 5;
	public static final int CMD_END_DELAY = 6;
	
	public static final int CMD_END_TEXT = 999;
	
	/**
	 * The font image holds a 16 by 16 grid of glyph cells, and a glyph's index is its character
	 * code.
	 */
	public static final int FONT_COLS = 16;
	public static final int FONT_ROWS = 16;
	
	/**
	 * These metrics are in pixels. The CHAR_* values locate a glyph inside its CELL_* sized cell
	 * in the font image. CHAR_WIDTH plus CHAR_SPACING, and CHAR_HEIGHT plus LINE_SPACING, give the
	 * character pitch on screen.
	 */
	public int CHAR_TOP_OFFSET = 4;
	public int CHAR_LEFT_OFFSET = 6;
	public int CHAR_WIDTH = 14;
	public int CHAR_HEIGHT = 16;
	public int CELL_WIDTH = 24;
	public int CELL_HEIGHT = 22;
	public int CHAR_SPACING = 0;
	public int LINE_SPACING = 3;
	
	private Canvas mCanvas;
	private Bitmap mImageBuffer = null;
	private Rect mBounds = new Rect();
	private Rect mSourceRect = new Rect();
	private RectF mDestRect = new RectF();
	/**
	 * Index of the buffer entry typed last; -1 before the first one.
	 */
	private int mCurrentChar;
	private int mCurrentCol;
	private int mCurrentLine;
	private String mMessage;
	private int[] mMessageBuffer;
	private int mMessageLength;
	private boolean mFinished;
	
	private int mMaxCols;
	private int mMaxLines;
	private double mStartTime;
	/**
	 * Seconds between typed characters. draw adds at most one character per call, so a low frame
	 * rate also slows typing.
	 */
	public static final double CHAR_DELAY = 0.075;
	public static final double PAGE_DELAY = 2.000;
	private CityDefenceView.CityDefenceThread mCityThread;
	public boolean mGotoEnd;
	
	/**
	 * Buffer index of the first line shown after scrolling; 0 means the top of the message.
	 */
	private int mBufferOffset;	
	
	public Teletype(CityDefenceView.CityDefenceThread thread)
	{
		mCityThread = thread;
		mCurrentChar = -1;
		mMaxCols = 0;
		mMaxLines = 0;
		mCurrentCol = 0;
		mCurrentLine = 0;
		mStartTime = thread.getTime();
		mGotoEnd = false;
		
		// Pick glyph metrics to match the resolution of the loaded font image
		if (mCityThread.mConsoleFontImg.getWidth() > 200)
		{
			CHAR_TOP_OFFSET = 4;
			CHAR_LEFT_OFFSET = 6;
			CHAR_WIDTH = 14;
			CHAR_HEIGHT = 16;
			CELL_WIDTH = 24;
			CELL_HEIGHT = 22;
			CHAR_SPACING = 0;
			LINE_SPACING = 3;
		}
		else
		{
			CHAR_TOP_OFFSET = 2;
			CHAR_LEFT_OFFSET = 3;
			CHAR_WIDTH = 7;
			CHAR_HEIGHT = 8;
			CELL_WIDTH = 12;
			CELL_HEIGHT = 11;
			CHAR_SPACING = 0;
			LINE_SPACING = 2;
		}
	}
	
	public boolean isFinished() {
		return mFinished;
	}
	
	public void clearBuffer()
	{
		mImageBuffer.recycle();
		mImageBuffer = null;
	}
	
	public boolean hitTestBounds(int x, int y)
	{
		return (x >= mBounds.left && x <= mBounds.right && y >= mBounds.top && y <= mBounds.bottom);
	}
	
	public void setBounds(Rect r)
	{
		try 
		{
			// Example with the large metrics and a 300 by 200 rectangle: 21 columns of 14 and 10
			// lines of 19 give a 294 by 190 grid, centred with offsets of 3 and 5.
			int cols = ((r.right - r.left) / (CHAR_WIDTH+CHAR_SPACING));
			int lines = ((r.bottom - r.top) / (CHAR_HEIGHT+LINE_SPACING));
			int width = (CHAR_WIDTH+CHAR_SPACING) * cols - CHAR_SPACING;
			int height = ((CHAR_HEIGHT+LINE_SPACING) * lines);
			int xoffset = ((r.right - r.left) - width) / 2;
			int yoffset = ((r.bottom - r.top) - height) / 2;
			mBounds.left = r.left + xoffset;
			mBounds.top = r.top + yoffset;
			mBounds.right = mBounds.left + width;
			mBounds.bottom = mBounds.top + height;
			cols = ((mBounds.right - mBounds.left) / (CHAR_WIDTH+CHAR_SPACING));
			lines = ((mBounds.bottom - mBounds.top) / (CHAR_HEIGHT+LINE_SPACING));
			
			// The bitmap is kept when its size matches and replaced otherwise; the canvas is
			// rebuilt in both cases.
			if (mImageBuffer == null)
			{
				mImageBuffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			}
			else if (width != mImageBuffer.getWidth() || height != mImageBuffer.getHeight())
			{
				clearBuffer();
				mImageBuffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			}
				
			mCanvas = new Canvas(mImageBuffer);
		
			if (cols != mMaxCols || lines != mMaxLines)
			{
				mMaxCols = cols;
				mMaxLines = lines;
				
				// Re-encoding before wrapping restores the original text, because formatMessage
				// overwrites entries in the buffer.
				setMessage(mMessage);
					formatMessage();
			}
		}
		catch(Exception ex)
		{
			// If this fails, for example when the grid is zero in size and the bitmap cannot be
			// created, a length of -1 makes draw mark the message finished on its next step.
			mMaxCols = 0;
			mMaxLines = 0;
			mMessageLength = -1;
		}			
	}
	
	public void setMessage(String message){
		if (message != null)
		{
			byte Command;
			int j=0;
			int Skip=0;
			
			mMessageBuffer = new int[message.length()*2];
	
			for (int i=0; i<message.length(); i++)
			{
				Command = 0;
				char CurrentChar = message.charAt(i);
				
				// A bar, one character and a bar form a command. The character minus 48 (ASCII
				// '0') gives the code, and Skip counts off all three characters.
				if (CurrentChar == '|' && i<(message.length()-2) && message.charAt(i+2) == '|')
				{
					byte DCode = (byte) message.charAt(i+1);
					DCode -= 48;
					Skip=3;
					Command = DCode;
				}
				
				// Skip counts down once for each character of a command. For a line-break command,
				// the first bar writes CMD_NEW_LINE and the next two characters are skipped. Any
				// other code, including 0, writes nothing for all three characters.
				switch (Command)
				{
				case CMD_NEW_LINE:
					mMessageBuffer[j++] = CMD_NEW_LINE;
					Skip--;
					break;
				default:
					if (Skip==0)
						mMessageBuffer[j++] = (byte) (CurrentChar);
					else
						Skip--;
					break;
				}
			}
			mMessageLength = j;
			mCurrentChar = -1;
			mBufferOffset = 0;
			mMessage = message;
			mFinished = false;
		}
	}
	
	private void formatMessage()
	{
		// Greedy word wrap: a line longer than mMaxCols is broken at its last space, and the count
		// becomes the number of characters after that space. With no space past index 0, the
		// current entry itself is overwritten with a line break. With mMaxCols 5, the space in
		// HELLO WORLD is the sixth entry and becomes the break.
		int LineLength=0;
		int LastSpace = -1;
		
		for (int i=0; i<mMessageLength; i++)
		{
			if (mMessageBuffer[i] == 0x20)
				LastSpace = i;
			
			LineLength++;
			if (mMessageBuffer[i] == CMD_NEW_LINE)
			{
				LineLength = 0;
				LastSpace = -1;
			}
			
			if (LineLength > mMaxCols)
			{
				if (LastSpace > 0)
				{
					mMessageBuffer[LastSpace] = CMD_NEW_LINE;
					LineLength = i - LastSpace;
				}
				else
				{
					LineLength = 0;
					mMessageBuffer[i] = CMD_NEW_LINE;
				}
			}
		}
	}
	
	private int findStartOfLine(int offset)
	{
		// Returns the index after the first line break at or after offset, or -1 if there is no
		// such break or it ends the buffer.
		int i;
		
		int result = -1;
		
		for (i=offset; i<mMessageLength; i++)
		{
			if (mMessageBuffer[i] == CMD_NEW_LINE)
			{
				if (i+1 < mMessageLength)
					result = i+1;
				break;
			}
		}
		
		return result;
	}
	
	private void setSourceRect(int charindex)
	{
		// Glyphs are laid out column by column in the font image
		int col = charindex / FONT_ROWS;
		// Row is the index modulo 16. For 'A', code 65, this gives column 4 and row 1, so with the
		// large metrics the source rectangle starts at x 102, y 26.
		int row = charindex - (col * FONT_ROWS);
		
		mSourceRect.left = (CELL_WIDTH * col) + CHAR_LEFT_OFFSET;
		mSourceRect.top = (CELL_HEIGHT * row) + CHAR_TOP_OFFSET;
		mSourceRect.right = mSourceRect.left + CHAR_WIDTH;
		mSourceRect.bottom = mSourceRect.top + CHAR_HEIGHT;
	}
	
	private void setDestRect(int row, int col)
	{
		// Row 2, column 3 with the large metrics lands at x 42, y 38 in the bitmap.
		mDestRect.left = (CHAR_WIDTH+CHAR_SPACING) *col;
		mDestRect.top = (CHAR_HEIGHT+LINE_SPACING) * row;
		mDestRect.right = mDestRect.left + CHAR_WIDTH;
		mDestRect.bottom = mDestRect.top + CHAR_HEIGHT;
	}
	
	/**
	 * Called when a line break arrives on the last grid row. The top line is dropped by moving
	 * mBufferOffset past one more break, and everything typed from there up to, but not including,
	 * the current entry is redrawn from row 0.
	 */
	private void scrollBuffer(Paint paint)
	{
		// Clear the canvas
		mCanvas.drawColor(Color.argb(0, 0, 0, 0), PorterDuff.Mode.CLEAR);

		// Find where the next line starts
		mBufferOffset = findStartOfLine(mBufferOffset);
		
		// Draw it
		if (mBufferOffset >= 0)
		{
			int CurrentLine=0;
			int CurrentCol=0;
			for (int i=mBufferOffset; i<mCurrentChar; i++)
			{
				switch(mMessageBuffer[i])
				{
				case CMD_NEW_LINE:
					CurrentLine++;
					CurrentCol = 0;
					break;
				default:
					setSourceRect(mMessageBuffer[i]);
					setDestRect(CurrentLine, CurrentCol);
					mCanvas.drawBitmap(mCityThread.mConsoleFontImg, mSourceRect, mDestRect, paint);
					CurrentCol++;
					break;
				}				
			}
		}	
	}
	
	private void gotoEnd(Paint paint)
	{
		// Repeats the per-entry step of draw until the end is reached, so the rest of the message
		// is rendered in a single frame.
		while(!mFinished)
		{
			mCurrentChar++;
			
			if (mCurrentChar>=mMessageLength)
			{
				mFinished = true;
				mCurrentChar = 0;
				mCurrentLine = 0;
			}
			
			if (!mFinished)
			{
				switch(mMessageBuffer[mCurrentChar])
				{
				case CMD_NEW_LINE:
					// On the last row the text scrolls and mCurrentLine stays where it is, so new
					// text goes on the bottom row.
					if (mCurrentLine < mMaxLines-1)
					{
						mCurrentLine++;
					}
					else
					{
						scrollBuffer(paint);
					}
					mCurrentCol = 0;
					break;
				default:
					setSourceRect(mMessageBuffer[mCurrentChar]);
					setDestRect(mCurrentLine, mCurrentCol);
					mCanvas.drawBitmap(mCityThread.mConsoleFontImg, mSourceRect, mDestRect, paint);
					mCurrentCol++;
					break;
				}
			}
		}
	}
	
	public void draw(Canvas canvas, Paint paint) 
	{
		// The timer is reset after each step, so characters are spaced by at least CHAR_DELAY no
		// matter how often draw is called.
		if ( mCityThread.getTime() - mStartTime > CHAR_DELAY || mGotoEnd)
		{
			if (mGotoEnd)
			{
				gotoEnd(paint);
			}
			else
			{
				mCurrentChar++;
				
				if (mCurrentChar>=mMessageLength)
				{
					// Reaching the end only sets mFinished and resets the indexes; the bitmap
					// keeps the finished text and is still painted below.
					mFinished = true;
					mCurrentChar = 0;
					mCurrentLine = 0;
				}
			}
			mStartTime = mCityThread.getTime();
			
			if (!mFinished)
			{
				switch(mMessageBuffer[mCurrentChar])
				{
				case CMD_NEW_LINE:
					if (mCurrentLine < mMaxLines-1)
					{
						mCurrentLine++;
					}
					else
					{
						scrollBuffer(paint);
					}
					mCurrentCol = 0;
					break;
				default:
					setSourceRect(mMessageBuffer[mCurrentChar]);
					setDestRect(mCurrentLine, mCurrentCol);
					mCanvas.drawBitmap(mCityThread.mConsoleFontImg, mSourceRect, mDestRect, paint);
					mCurrentCol++;
					break;
				}
			}
		}
		canvas.drawBitmap(mImageBuffer, mBounds.left, mBounds.top, paint);
	}

}
