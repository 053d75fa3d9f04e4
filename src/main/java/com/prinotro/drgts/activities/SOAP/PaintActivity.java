/*
 * Lets the user draw a signature with a finger on a custom view and then stores the result.
 * DrawingPanel records each stroke as a Path in the activity's shared paths list, keeps that
 * stroke's color and width in its own maps, and redraws every recorded path in onDraw. The last
 * path in the list is the one the next touch draws into. The clear and shake handlers empty the
 * list, picker sets the static stroke width through a slider dialog, and save renders the frame
 * layout to a bitmap, writes it as a JPEG to external storage, stores a Base64 PNG copy through
 * PrefernceManager and closes the screen.
 */
package com.prinotro.drgts.activities.SOAP;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.text.format.Time;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prinotro.drgts.R;
import com.prinotro.drgts.manager.PrefernceManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PaintActivity extends ActionBarActivity {
	TextView mTitleTextView1;
	Bitmap bitmap;
	String first_con, event_id, physc_id, patient_id, encodedimg, EMRTYPE;
	ProgressDialog _oProgressDialog_mainActivity;
	private ImageView toggleButton1;

	/**
	 * Stroke width shared by every panel; the picker slider writes it, and touch_start and
	 * touch_up copy its current value into colorsstroke for each new path.
	 */
	static int progress = 10;

	/**
	 * Color recorded for each new path; onDraw sets mPaint from these per-path values, so this
	 * overrides the red the panel constructor gives mPaint.
	 */
	static int colorr = Color.BLACK;

	private ArrayList<Path> undonePaths = new ArrayList<Path>();

	/**
	 * Strokes in drawing order, shared with DrawingPanel; the last entry is the path the current
	 * or next touch draws into.
	 */
	private ArrayList<Path> paths = new ArrayList<Path>();

	FrameLayout frmLayout = null;
	DrawingPanel dp = null;



	/**
	 * Set by the DrawingPanel constructor; because they live on the activity, each new panel
	 * replaces the path and paint that the displayed panel draws with.
	 */
	private Canvas mCanvas = null;
	private Path mPath = null;
	private Paint mPaint = null, circlePaint = null,
			outercirclePaint = null;

	int pathPending = 0;
	int eraseMode = 0;

	Activity activity=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_paint_activity);

		setActionBar();

		mTitleTextView1 = (TextView) findViewById(R.id.custom_header_title_text);
		mTitleTextView1.setText(getResources().getString(
				R.string.txtSignature));
		frmLayout = (FrameLayout) findViewById(R.id.frameLayout);
		dp = new DrawingPanel(this);
		frmLayout.addView(dp);
		
		toggleButton1 = (ImageView) findViewById(R.id.imageView4);
		eraseMode = 0;

		activity=this;
	}

	public void setActionBar() {
		getSupportActionBar().setTitle("");
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);

		LayoutInflater mInflater = LayoutInflater.from(this);

		View mCustomView = mInflater.inflate(R.layout.custom_header, null);
		TextView mTitleTextView = (TextView) mCustomView
				.findViewById(R.id.custom);
		mTitleTextView.setText(getResources().getString(R.string.txtAddvisit));

		ImageView imgView = (ImageView) mCustomView
				.findViewById(R.id.custom_header_iv_left);
		imgView.setBackgroundResource(R.drawable.back);
		imgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
	}

	/**
	 * Joins the day of month, Time's zero-based month and the year with no separators, then the
	 * hour, minute and second from the %k%M%S format, and appends .jpg.
	 */
	private String createFileName() {
		Time now = new Time(Time.getCurrentTimezone());
		now.setToNow();
		String tt = Integer.toString(now.monthDay);
		String mm = Integer.toString(now.month);
		String yy = Integer.toString(now.year);
		String tm = now.format("%k%M%S");
		return tt + mm + yy + tm + ".jpg";
	}

	public void onAccelerationChanged(float x, float y, float z) {
	}

	/**
	 * Flips eraseMode between 0 and 1; onShake clears the drawing only while it is 1.
	 */
	public void shak(View v) {
		if (eraseMode == 0) {

			toggleButton1.setImageResource(R.drawable.appicon_new);
			eraseMode = 1;
		} else {
			eraseMode = 0;
			toggleButton1.setImageResource(R.drawable.appicon_new);
		}
	}

	public void onShake(float force) {
		if (eraseMode == 1) {
			// Removing the last element j times, with j taken before the loop, empties the list
			// without shifting any elements.
			int j = paths.size();
			for (int i = 0; i < j; i++) {
				paths.remove(paths.size() - 1);
			}
			dp.invalidate();
			// Built only for its constructor's side effects: it replaces the shared mPath and
			// mPaint and appends that fresh path to the emptied list, so the next stroke has a
			// live path.
			DrawingPanel dp = new DrawingPanel(this);
		}
	}

	/*******************************************************************************************************************
	 * Name : picker Description : slider dialog for adjusting the drawing
	 * thickness
	 *******************************************************************************************************************/
	public void picker(View v) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.alert,
				(ViewGroup) findViewById(R.id.RelativeLayout1));

		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setView(layout);

		final AlertDialog alert = builder.create();
		builder.setTitle("Alert Box");

		builder.setMessage("Adjusts your drawing thickness using below slider ");

		final SeekBar sb = (SeekBar) layout.findViewById(R.id.seekBar1);

		builder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// The width constructor applies the slider value to the shared mPaint; the
						// zero color argument leaves the paint color unchanged.
						DrawingPanel drawingPanel = new DrawingPanel(activity,
								progress, 0);

						dp.invalidate();
					}
				});

		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// User cancelled the dialog
						dialog.cancel();

					}
				});
		AlertDialog dialog = builder.show();
		// Fires on every slider move, so progress changes before either button is pressed; the new
		// width is recorded for strokes started afterwards.
		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			public void onProgressChanged(SeekBar seekBar, int progresValue,
					boolean fromUser) {
				progress = progresValue;

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Clears the whole drawing like onShake, but without the erase-mode check.
	 */
	public void ss(View v) {

		int j = paths.size();
		for (int i = 0; i < j; i++) {
			paths.remove(paths.size() - 1);
		}
		dp.invalidate();
		// As in onShake, the new panel supplies a fresh live path at the end of the emptied list.
		DrawingPanel dp = new DrawingPanel(this);
	}

	public class DrawingPanel extends View implements View.OnTouchListener {
		/**
		 * Per-path color and width for this panel instance, keyed by the Path object; onDraw skips
		 * any path missing from either map.
		 */
		private Map<Path, Integer> colorsMap = new HashMap<Path, Integer>();
		private Map<Path, Integer> colorsstroke = new HashMap<Path, Integer>();


		private static final float TOUCH_TOLERANCE = 0;
		private float mX, mY;

		/**
		 * Registers the panel as its own touch listener, builds the shared paints, and starts a
		 * fresh path appended to paths with the current colorr and progress.
		 */
		public DrawingPanel(Context context) {
			super(context);
			setFocusable(true);
			setFocusableInTouchMode(true);

			this.setOnTouchListener(this);

			circlePaint = new Paint();
			mPaint = new Paint();
			outercirclePaint = new Paint();
			outercirclePaint.setAntiAlias(true);
			circlePaint.setAntiAlias(true);
			mPaint.setAntiAlias(true);

			outercirclePaint.setColor(0x44FF0000);
			circlePaint.setColor(0xAADDAA22);
			outercirclePaint.setStyle(Paint.Style.STROKE);
			circlePaint.setStyle(Paint.Style.FILL);

			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeJoin(Paint.Join.ROUND);
			mPaint.setStrokeCap(Paint.Cap.ROUND);

			mPaint.setStrokeWidth(progress);
			mPaint.setColor(Color.RED);

			outercirclePaint.setStrokeWidth(6);

			mCanvas = new Canvas();
			mPath = new Path();
			paths.add(mPath);

			colorsMap.put(mPath, colorr);
			colorsstroke.put(mPath, progress);

			pathPending = 0;

		}

		/**
		 * Changes only the shared mPaint; a zero argument keeps the current width or color. This
		 * form registers no touch listener and adds no path.
		 */
		public DrawingPanel(Context context, int strock, int color) {
			super(context);

			if (strock != 0)
				mPaint.setStrokeWidth(strock);
			if (color != 0)
				mPaint.setColor(color);

			dp.invalidate();
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);

		}

		@Override
		protected void onDraw(Canvas canvas) {

			// One Paint object is reused for every path, so its color and width are reset from the
			// maps before each draw.
			for (Path p : paths) {
				if (colorsMap.get(p) != null && colorsstroke.get(p) != null) {
					mPaint.setColor(colorsMap.get(p));
					mPaint.setStrokeWidth(colorsstroke.get(p));
					canvas.drawPath(p, mPaint);
				}
			}

			// Draws the live path again with whatever color and width the loop left on mPaint.
			canvas.drawPath(mPath, mPaint);

			invalidate();
		}

		private void touch_start(float x, float y) {
			// mPath is already the last entry of paths, added by the constructor or touch_up, so
			// resetting it starts the new stroke in that slot.
			mPath.reset();
			mPath.moveTo(x, y);
			mX = x;
			mY = y;
			if (pathPending == 1) {
				paths.add(mPath);
				pathPending = 0;
			}

			// Re-recording at touch start means the current color and width apply to this stroke
			// even if they changed since the path was created.
			colorsMap.put(mPath, colorr);
			colorsstroke.put(mPath, progress);


		}

		private void touch_move(float x, float y) {

			float dx = Math.abs(x - mX);
			float dy = Math.abs(y - mY);

			// TOUCH_TOLERANCE is zero, so every move with finite coordinates passes. The curve
			// uses the previous point as control and ends at the midpoint: moving from (10, 20) to
			// (30, 40) calls quadTo(10, 20, 20, 30), which smooths the line.
			if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
				mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
				mX = x;
				mY = y;
			}

		}

		private void touch_up() {
			// Ends the stroke at the last touch point. Replacing mPath with a new path appended to
			// paths keeps the finished stroke in the list and leaves an empty live path for the
			// next ACTION_DOWN.
			mPath.lineTo(mX, mY);
			// commit the path to our offscreen
			mCanvas.drawPath(mPath, mPaint);
			// kill this so we don't double draw
			mPath = new Path();
			paths.add(mPath);
			colorsMap.put(mPath, colorr);
			colorsstroke.put(mPath, progress);


		}

		@Override
		public boolean onTouch(View arg0, MotionEvent event) {

			float x = event.getX();
			float y = event.getY();

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touch_start(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				touch_move(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				touch_up();
				invalidate();
				break;
			}
			// Returning true consumes ACTION_DOWN, so the view keeps receiving the MOVE and UP
			// events of the same gesture.
			return true;
		}
	}
	public String encodeToBase64(Bitmap image) {
		System.out.println("000 Bitmap in api:" + bitmap.toString());
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect; Base64.DEFAULT breaks the
		// output into lines.
		image.compress(Bitmap.CompressFormat.PNG, 100, baos);
		
		String imageEncoded = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

		Log.d("Image Log:", imageEncoded);

		return imageEncoded;
	}

	public void save(View v) throws FileNotFoundException {
		System.out.println("emr type  " + EMRTYPE);
		System.out.println("event id  " + event_id);

		 // Draws the frame layout, including its drawing panel, into an ARGB_8888 bitmap of the
		 // same size; createBitmap throws if the layout's width or height is zero.
		 bitmap = Bitmap.createBitmap(frmLayout.getWidth(),
				frmLayout.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		frmLayout.draw(canvas);
		// The JPEG goes into a HelloProvider folder on external storage; if that folder cannot be
		// created, nothing is saved and the activity stays open.
		File filepath = Environment.getExternalStorageDirectory();
		File dir = new File(filepath.getAbsolutePath() + "/HelloProvider/");
		dir.mkdirs();
		File file = new File(dir, createFileName());
		if (dir.exists() && dir.isDirectory()) {

			try {

				// A write failure is only printed; the Base64 copy is still stored and the
				// activity still finishes.
				FileOutputStream output = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
				output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			
			byte[] byteImage_photo = getBytesFromBitmap(bitmap);
			
			if (bitmap != null) {
				
				if(bitmap!=null)
				{
				// Stores the Base64 PNG of the signature through PrefernceManager, while
				// encodedimg separately receives a Base64 of the quality-70 JPEG.
				PrefernceManager.savesignature(activity, encodeToBase64(bitmap));
				}
				else
				{
					PrefernceManager.savesignature(activity, "");
				}
			} else {
				PrefernceManager.savesignature(activity, "");

			}

			encodedimg = Base64.encodeToString(byteImage_photo,
					Base64.DEFAULT);
			finish();
		}
	}

	
	/**
	 * Compresses at JPEG quality 70, so the result is smaller than the quality-100 file that save
	 * writes.
	 */
	public byte[] getBytesFromBitmap(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
		return stream.toByteArray();
	}
	@Override
	public void onBackPressed() {
		// Back simply closes the screen without saving the drawing.
		finish();
	}


}
