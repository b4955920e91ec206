// Stands in for Play services' SignInHubActivity (play-services-auth), the activity that hosts
// the sign-in flow; here a plain activity.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;

public class SignInHubActivity extends Activity {
}
