/*
 * Shows the dialled call's other party through Common_Methods.showCaller, and ends the call
 * through Common_Methods.cutCall when the end button is tapped.
 */
package pelvolor.photocallerscreen.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import pelvolor.photocallerscreen.Helper.Common_Methods;
import pelvolor.photocallerscreen.R;

/**
 * The dialled call's screen: the callee's name, number and photo or theme, with end call.
 */
public class Outgoing_CallActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outgoing_call);

        Common_Methods.showCaller(this);

        findViewById(R.id.btn_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outgoing_CallActivity.this is needed because plain this here is the click
                // listener.
                Common_Methods.cutCall(Outgoing_CallActivity.this);
            }
        });
    }
}
