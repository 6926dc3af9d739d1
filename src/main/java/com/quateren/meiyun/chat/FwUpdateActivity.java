/*
 * Runs an over-the-air firmware upgrade to a Bluetooth LE device. A delayed start loads, from the
 * app assets, the image for the bank the device is not running, and sends the image header. A
 * worker thread then streams the image in numbered 16-byte blocks through BluetoothLeService. The
 * worker and the UI thread share the mProgramming flag, which starts and ends the send loop, and
 * mProgInfo, which tracks position. The worker never touches views: it posts progress, failure and
 * completion messages to handler, which updates the screen on the main thread.
 */
package com.quateren.meiyun.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quateren.meiyun.chat.utils.Conversion;
import com.quateren.meiyun.engine.api.IBleService;
import com.quateren.meiyun.engine.impl.BluetoothLeService;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.view.MyAlertDialog;
import com.quateren.yuejing.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FwUpdateActivity extends Activity {

	private static String TAG = FwUpdateActivity.class.getSimpleName();

	private static final String FW_CUSTOM_DIRECTORY = Environment.DIRECTORY_DOWNLOADS;
	private static final String FW_FILE_A = "SensorTagImgA.bin";
	private static final String FW_FILE_B = "SensorTagImgB.bin";
	private static final long TIMER_INTERVAL = 1000;
	/**
	 * Holds the whole image read in onLoad, up to 0x30000 bytes; programBlock copies blocks out of
	 * it by byte offset.
	 */
	private static final int FILE_BUFFER_SIZE = 0x30000;
	/**
	 * One OAD write is a two-byte block index plus one 16-byte block.
	 */
	private static final int OAD_BUFFER_SIZE = 16 + 2;
	private static final int OAD_IMG_HDR_SIZE = 8;
	private static final int HAL_FLASH_WORD_SIZE = 4;
	private static final int OAD_BLOCK_SIZE = 16;
	private static final int GATT_WRITE_TIMEOUT = 3000;
	/**
	 * The worker sends at most this many blocks per pass, then sleeps SEND_INTERVAL ms before the
	 * next pass.
	 */
	private static final int BLOCKS_PER_CONNECTION = 8;
	private static final int SEND_INTERVAL = 110;

	/**
	 * Message codes posted by the worker thread to handler: update_progress carries the percent in
	 * arg1, and upgrade_fail carries a reason in obj.
	 */
	private static final int update_progress = 0x01;
	private static final int upgrade_fail = 0x02;
	private static final int upgrade_finish = 0x03;

	private MyAlertDialog dialog;
	private final byte[] mFileBuffer = new byte[FILE_BUFFER_SIZE];
	private final byte[] mOadBuffer = new byte[OAD_BUFFER_SIZE];

	private ProgInfo mProgInfo = null;
	private boolean mProgramming = false;
	private BluetoothLeService mLeService;
	private TextView mLog;
	private TextView mProgressInfo;
	private TextView mBtnStart;
	private TextView progressView;

	private ImageView mProgressBar;
	private Animation anim;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case update_progress:
				progressView.setText(msg.arg1 + "%");
				break;

			case upgrade_fail:
				MyLog.i("error=" + msg.obj);
				mLog.setText(R.string.ungrade_device_fail);
				Toast.makeText(getApplicationContext(), R.string.ungrade_device_fail, Toast.LENGTH_LONG).show();
				mProgressBar.setImageResource(R.drawable.bg_no_found_device);
				mBtnStart.setVisibility(View.VISIBLE);
				mProgressInfo.setText("");
				break;

			case upgrade_finish:
				// The worker can finish after the user has left, so the dialog is only built while
				// the activity is alive; its OK button closes the screen.
				if (!isDestroyed() && !isFinishing()) {
					dialog = new MyAlertDialog(FwUpdateActivity.this).builder();
					dialog.setTitle(getString(R.string.bluetooth_alert_title));
					dialog.setMsg(getString(R.string.ungrade_device_success))
							.setPositiveButton(getString(R.string.alert_btn_ok), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									finish();
								}
							}).show();
				}
				break;

			default:
				break;
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upgrade_device);

		mLeService = new BluetoothLeService(FwUpdateActivity.this);
		mProgressInfo = (TextView) findViewById(R.id.tw_info);
		mLog = (TextView) findViewById(R.id.tw_log);

		progressView = (TextView) findViewById(R.id.tv_meiyun_tempelature);
		progressView.setVisibility(View.VISIBLE);

		mBtnStart = (TextView) findViewById(R.id.btn_start);
		mBtnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startUpgrade();
			}
		});
		mProgressBar = (ImageView) findViewById(R.id.iv_device_bg);
		// Spins the progress image about its centre, one turn every 3 s, repeated 100 times.
		anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setRepeatMode(Animation.RESTART);
		anim.setRepeatCount(100);
		anim.setDuration(3 * 1000);
		anim.setInterpolator(FwUpdateActivity.this, android.R.interpolator.linear);

		// start the upgrade automatically shortly after the screen opens
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				startUpgrade();
			}
		}, 1000);
	}

	private void startUpgrade() {

		// onLoad may call finish() when the device reports no image header, so the check below
		// keeps the upgrade from starting on a closing screen.
		onLoad();
		if (isFinishing()) {
			return;
		}
		mProgressBar.setImageResource(R.drawable.icon_progress_bg);
		// Acts as a toggle: the same button stops a running upgrade or starts a new one.
		if (mProgramming) {
			stopProgramming();
			mProgressBar.setAnimation(null);

		} else {
			mProgressBar.setAnimation(anim);
			mProgressBar.startAnimation(anim);
			startProgramming();
		}
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		mProgramming = false;
		// Clearing the flag ends the worker loop, and removing callbacks drops the delayed start
		// from onCreate along with any queued UI messages.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		Log.d(TAG, "onBackPressed");
		// Back is refused while blocks are being sent, so the screen only closes after the worker
		// reports success or failure.
		if (mProgramming) {
			Toast.makeText(this, "正在升级中，请勿退出，升级结束会自动关闭", Toast.LENGTH_LONG).show();

		} else {
			super.onBackPressed();
		}
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onPause() {
		super.onPause();


	}

	public void onLoad() {
		String mFileName;

		IBleService.ImgHdr mTargImgHdr = mLeService.getTargImgHdr();
		if (mTargImgHdr != null) {
			// load the image for the bank that is not currently running
			if (mTargImgHdr.imgType == 'B')
				mFileName = FW_FILE_A;
			else
				mFileName = FW_FILE_B;

			loadFile(mFileName, true);
		} else {
			Toast.makeText(this, "获取版本信息失败", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	private void startProgramming() {
		MyLog.i("Programming started\n");
		mProgramming = true;
		mLeService.sendImageInfo();
		mProgInfo = new ProgInfo();
		// The header length counts 4-byte flash words and each block holds 16 bytes, so blocks =
		// len / 4. For example, len 1000 gives 250 blocks, or 4000 bytes. The result is narrowed
		// to short.
		mProgInfo.nBlocks = (short) (mLeService.getFileImgHdr().len / (OAD_BLOCK_SIZE / HAL_FLASH_WORD_SIZE));

		// Sending runs off the UI thread because each block can wait up to GATT_WRITE_TIMEOUT ms
		// for the link to go idle.
		new Thread(new OadTask()).start();

	}

	private void stopProgramming() {
		mProgramming = false;
		mProgressInfo.setText("");

		if (mProgInfo.iBlocks >= mProgInfo.nBlocks) {
			MyLog.i("Programming complete!\n");

		} else {
			MyLog.i("Programming cancelled\n");
		}

	}

	private boolean loadFile(String filepath, boolean isAsset) {
		boolean fSuccess = false;

		try {
			InputStream stream;

			if (isAsset) {

				stream = getAssets().open(filepath);
			} else {
				File f = new File(filepath);    
			    stream = new FileInputStream(f); 
			}
			// A single read call fills at most the buffer, and fSuccess is set only when that read
			// reports end of stream.
			if ((stream.read(mFileBuffer, 0, mFileBuffer.length)) == -1)
				fSuccess = true;
			 
			stream.close();
		} catch (IOException e) {
			MyLog.i("File open failed: " + filepath + "\n");
		}
		
		return fSuccess;
	}

	private void displayStats() {

		int sec = mProgInfo.iTimeElapsed / 1000;
		if (sec > 0) {
			int byteRate = mProgInfo.iBytes / sec;
			// The estimated total time scales elapsed seconds by total bytes (len * 4) over bytes
			// sent. For example, 2000 of 8000 bytes sent in 10 s gives 40 s. The sec > 0 check
			// avoids dividing by zero.
			float timeEstimate = (float) (mLeService.getFileImgHdr().len * 4) / (float) mProgInfo.iBytes * (float) sec;

			String txt = String.format("Time: %d / %d sec", sec, (int) timeEstimate);
			txt += String.format("    Bytes: %d (%d/sec)", mProgInfo.iBytes, byteRate);

			mProgressInfo.setText(txt);
		}
	}

	private void programBlock() {

		if (!mProgramming) {
			MyLog.i(" stop programing");
		} else if (mProgInfo.iBlocks < mProgInfo.nBlocks) {

			mProgramming = true;
			String str = null;

			str = new String();

			// block index (little endian) followed by one block of image data
			mOadBuffer[0] = Conversion.loUint16(mProgInfo.iBlocks);
			mOadBuffer[1] = Conversion.hiUint16(mProgInfo.iBlocks);
			// iBytes always equals iBlocks * 16, so this copies block number iBlocks out of the
			// file buffer.
			System.arraycopy(mFileBuffer, mProgInfo.iBytes, mOadBuffer, 2, OAD_BUFFER_SIZE - 2);


			if (mLeService.sendImageBlock(mOadBuffer)) {
				mProgInfo.iBlocks++;
				mProgInfo.iBytes += OAD_BUFFER_SIZE - 2;

				// Percent done uses integer division; for example, block 50 of 200 gives 25.
				handler.sendMessage(handler.obtainMessage(update_progress, mProgInfo.iBlocks * 100
						/ mProgInfo.nBlocks, -1, null));
				// Waits for the write to complete before the next block; a timeout here does not
				// count as a failure.
				if (!mLeService.waitIdle(GATT_WRITE_TIMEOUT)) {
				}
			} else {
				str = "GATT write Characteristic failed\n";

				// The counters are left unchanged, so if the link becomes idle the same block is
				// resent on the next call; only a timeout here aborts the upgrade.
				if (!mLeService.waitIdle(GATT_WRITE_TIMEOUT)) {
					mProgramming = false;
					handler.sendMessage(handler.obtainMessage(upgrade_fail, str));
				} else {
					str = "Characteristic" + "=" + str;
				}
			}
		} else {
			// All blocks are sent, so completion is reported once and the cleared flag ends both
			// loops in OadTask.
			handler.sendEmptyMessage(upgrade_finish);
			mProgramming = false;
		}
	}

	private class OadTask implements Runnable {
		public void run() {
			while (mProgramming) {

				try {
					Thread.sleep(SEND_INTERVAL);
				} catch (InterruptedException e2) {
					e2.printStackTrace();
				}
				
				int i = 0;
				// The non-short-circuit & still stops the inner loop as soon as programBlock
				// clears mProgramming.
				while (i++ < BLOCKS_PER_CONNECTION & mProgramming)
					programBlock();
			}

			
		}
	}

	/**
	 * Progress of one upgrade, recreated by each startProgramming: bytes and blocks sent, total
	 * blocks, and the elapsed time read by displayStats.
	 */
	private class ProgInfo {
		int iBytes = 0;
		short iBlocks = 0;
		short nBlocks = 0;
		int iTimeElapsed = 0;
	}

}
