/*
 * Shows a screen where the user types a message and sends it to a web service. A message longer
 * than three characters is URL-encoded, added to a GET URL with the package name, and sent on an
 * AsyncTask. The screen then shows a toast and closes, whether the send worked or not. Shorter
 * input only shows a warning toast. A font loaded from the assets is applied to the text views,
 * the field and the button.
 */
package com.valdenix.bolekololek;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class Activity_Contactus extends Activity {
    Button SendEmail;
    TextView tv1,tv2;
    EditText et_email;
    String URL;
    /**
     * Static, so every instance shares it, and each onCreate loads the font again.
     */
    public static Typeface type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        type = Typeface.createFromAsset(getAssets(), "Font.ttf");
        // The base URL ends in the query parameter name, so the encoded message is added right
        // after it.
        URL="http://appbiulder.videohost.example/Serviceman.asmx/SendEmail?Email=";
        et_email = (EditText)findViewById(R.id.editText);
        tv1 = (TextView)findViewById(R.id.textView);
        tv2 = (TextView)findViewById(R.id.textView2);
        SendEmail = (Button)findViewById(R.id.button);
        SendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns on StrictMode's default checks, which log violations, for the thread and
                // the VM on each click.
                StrictMode.enableDefaults();
                // Counts characters; three or fewer leaves the button enabled and shows a warning
                // instead.
                if (et_email.getText().length() > 3) {
                    final String message = et_email.getText().toString();
                    // Disabled before the task starts so a second tap cannot queue another send;
                    // the activity closes afterwards, so it is never enabled again.
                    SendEmail.setEnabled(false);
                    // Sends in the background; the toast and finish follow once it returns.
                    new AsyncTask<Void, Void, Boolean>() {
                        @Override
                        protected Boolean doInBackground(Void... unused) {
                            try {
                                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                                // UTF-8 encoding keeps spaces and non-ASCII letters intact in the
                                // query. The package name is added without encoding, and the pair
                                // list is empty.
                                JSONParser_ALI_XML_ContactUs.makeHttpRequest(URL + URLEncoder.encode(message, "UTF-8")+"&pakageName="+getPackageName(), "GET", nameValuePairs, 0);
                                return true;
                            } catch (Exception e) {
                                // Any exception counts as a failed send.
                                return false;
                            }
                        }

                        @Override
                        protected void onPostExecute(Boolean sent) {
                            // Runs on the UI thread after doInBackground returns, so showing a
                            // toast and calling finish are allowed here.
                            if (sent)
                                Toast.makeText(Activity_Contactus.this,"نظر شمابا موفقیت ارسال شد.", Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(Activity_Contactus.this,"خطا در ارسال ایمیل، لطفا اتصال اینترنت خود را چک کنید.", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }.execute();
                }
                else
                {
                    Toast.makeText(Activity_Contactus.this,"لطفا نظر خود را به صورت صحیح وارد کنید.", Toast.LENGTH_LONG).show();
                }
            }
        });


        tv1.setTypeface(type);
        tv2.setTypeface(type);
        SendEmail.setTypeface(type);
        et_email.setTypeface(type);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
