/*
 * Shows the privacy-policy screen with three buttons: one opens the policy page in a browser, and
 * the other two record agreement or refusal. Agreeing or refusing writes "true" or "false" as a
 * string under "isAgree" in default SharedPreferences with a synchronous commit, then shows a
 * dialog whose OK button calls restartApp. restartApp asks AlarmManager to start MainActivity
 * about a millisecond later through a PendingIntent with request code 0. Refusing also calls
 * restartApp right away, without waiting for the dialog.
 */
package com.valrolia.japaneseburmese;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * This activity is its own listener for all three buttons; run and the lifecycle overrides only
 * call through or do nothing.
 */
@SuppressLint("JavascriptInterface")
public class PrivacyPolicy extends Activity implements View.OnClickListener, Runnable
{
    String agreeMessage;
    String disagreeMessage;
    String dialogButtonText;

    private Button privacyButton;
    private Button agreeButton;
    private Button disagreeButton;
    private TextView privacyText;

    //--------------------------------------------------------------------------------------------
    // アプリケーション再起動
    //--------------------------------------------------------------------------------------------
    public void restartApp(Context c, double clsName)
    {
        // The restart works only through the alarm; this method neither finishes the current
        // activity nor ends the process.
        Intent mStartActivity = new Intent(c, MainActivity.class);
        int mPendingIntentId = 0;
        // FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent and creates a new one,
        // and FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        PendingIntent mPendingIntent = PendingIntent.getActivity(c, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mgr = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake a sleeping device, and with a 1 ms offset the alarm is due almost
        // immediately.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1, mPendingIntent);
    }

    /**
     * The dialog has only a positive button, and tapping it schedules the restart with the
     * application context.
     */
    void showDialog(String message, String buttonText)
    {
        // ＯＫボタンを配置してダイアログを表示する
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message).setPositiveButton(buttonText,
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        restartApp(getApplication(), 1);
                    }
                });
        builder.show();
    }
    //-----------------------------------------------------------------
    // ボタン押下時の処理
    //-----------------------------------------------------------------
    @Override
    public void onClick(View v)
    {
        // The flag is stored as a string, so readers must use getString and compare it with "true"
        // rather than use getBoolean.
        String isAgree = "isAgree";
        String flg;
        Log.v("onClick", "onClick");
        //--------------------------------------------------------------------------------------------
        // 規約同意ボタン　　＜同意する＞押下処理
        //--------------------------------------------------------------------------------------------
        switch (v.getId())
        {
            case com.valrolia.japanese_burmesetranslator.R.id.agreeBtn:
                Log.v("onClick", "agreeBtn");
                agreeMessage = this.getString(R.string.agree_message);
                disagreeMessage = this.getString(R.string.disagree_message);
                this.getString(R.string.restart_message);
                dialogButtonText = this.getString(R.string.dialog_ok);
                // プリファレンス設定
                SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(PrivacyPolicy.this);
                flg = String.valueOf(true);
                SharedPreferences.Editor editor = spf.edit();
                editor.putString(isAgree, flg);
                // commit writes to disk synchronously before the dialog appears, so the scheduled
                // restart already sees the new value.
                editor.commit();
                // 「同意した」の場合はダイアログのボタンでアプリケーション再起動
               showDialog(agreeMessage, dialogButtonText);
                break;

            //--------------------------------------------------------------------------------------------
            // 規約同意ボタン　＜同意しない＞押下処理
            //--------------------------------------------------------------------------------------------
            case com.valrolia.japanese_burmesetranslator.R.id.disagreeBtn:
                disagreeMessage = this.getString(R.string.disagree_message);
                dialogButtonText = this.getString(R.string.dialog_ok);
                // プリファレンス設定
                SharedPreferences spf2 = PreferenceManager.getDefaultSharedPreferences(PrivacyPolicy.this);
                flg = String.valueOf(false);
                SharedPreferences.Editor editor2 = spf2.edit();
                editor2.putString(isAgree, flg);
                editor2.commit();
                // 「同意しない」の場合はダイアログ表示してアプリケーション再起動
                showDialog(disagreeMessage, dialogButtonText);
                // This schedules the restart at once; tapping OK in the dialog schedules it again
                // with a new PendingIntent.
                restartApp(getApplication(), 6);

                break;

            //--------------------------------------------------------------------------------------------
            // 規約確認ボタン　WEB表示へ遷移
            //--------------------------------------------------------------------------------------------
            case com.valrolia.japanese_burmesetranslator.R.id.privacyBtn: // ブラウザに飛ぶ
                Uri uri = Uri.parse("http://privacy-policy.example/policy.html");

                // startActivity throws ActivityNotFoundException if no installed app can view the
                // URI.
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(i);

                break;

            default:
                break;
        }
    }

    //--------------------------------------------------------------------------------------------
    //　アプリケーションが起動された時に呼び出されるメソッドをオーバーライド
    //--------------------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // レイアウトファイルから View を生成
        setContentView(com.valrolia.japanese_burmesetranslator.R.layout.privacy_policy);
        // レイアウトファイルから該当する Id を持つ View を取得
        privacyText = (TextView) findViewById(com.valrolia.japanese_burmesetranslator.R.id.privacyTxt);
        // 規約確認へボタン（ブラウザ表示)
        privacyButton = (Button) findViewById(com.valrolia.japanese_burmesetranslator.R.id.privacyBtn);
        // The three buttons share one listener, which onClick dispatches by view id.
        privacyButton.setOnClickListener(this);
        // 同意するボタン
        agreeButton = (Button) findViewById(com.valrolia.japanese_burmesetranslator.R.id.agreeBtn);
        agreeButton.setOnClickListener(this);
        // 同意しないボタン
        disagreeButton = (Button) findViewById(com.valrolia.japanese_burmesetranslator.R.id.disagreeBtn);
        disagreeButton.setOnClickListener(this);
    }

    @Override
    public void run() {
    }
    // キーイベント
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }
    //アクティビティーが破棄された時に呼び出される onDestroy() も以下のようにオーバーライドします。
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    // ライフサイクル  一時停止時
    @Override
    protected void onPause()
    {
        super.onPause();
    }
    // ライフサイクル  最前面に戻ってきたとき
    @Override
    protected void onResume()
    {
        super.onResume();
    }
    //Override されるメソッドはライフサイクル（ユーザがアプリをどのように扱っているか）に応じてシステムから自動的に呼び出される。
    @Override
    public void onUserLeaveHint()
    {
    }
}
