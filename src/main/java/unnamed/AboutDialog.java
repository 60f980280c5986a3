/*
 * Shows an About dialog with the app version and icon, and sends each button tap to onClick, which
 * logs an analytics event before opening the store, sharing, mailing or closing. A double tap on
 * the icon counts toward a hidden route to ConfigActivity. In debug mode that screen opens at
 * once; otherwise a password prompt guards it.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ground.spor.fb.R;

import robust.gcm.library.ui.ConfigActivity;

/**
 * Uygulamaya ait bilgileri gösteren pencere.
 */
public class AboutDialog extends DialogFragment implements View.OnClickListener
{
    /**
     * Counts double taps on the icon across the dialog's life; it is reset to 0 each time the
     * config route fires.
     */
    private int clickCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dia_about, container, false);
        TextView version = (TextView) view.findViewById(R.id.version);
        version.setText("v" + AppHelper.getVersionName());

        view.findViewById(R.id.rate).setOnClickListener(this);
        view.findViewById(R.id.showApps).setOnClickListener(this);
        view.findViewById(R.id.share).setOnClickListener(this);
        view.findViewById(R.id.feedback).setOnClickListener(this);
        view.findViewById(R.id.facebook).setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);

        // The launcher icon is looked up by name at run time; 0 means no such drawable, and then
        // the icon keeps the image from the layout.
        int resId = getResources().getIdentifier("ic_launcher", "drawable", getActivity().getPackageName());
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        if (resId != 0)
            icon.setImageResource(resId);

        DoubleTapHelper.attachDoubleTap(icon, new Runnable()
        {
            @Override
            public void run()
            {
                // The route needs two double taps: the first makes the count 1 and does nothing;
                // the second makes it 2, which passes the > 1 test.
                clickCount++;
                if (clickCount > 1)
                {
                    clickCount = 0;
                    // isDebug reads the static activity in AppUtils and gives false if that is
                    // still null, so in that case the password prompt is shown.
                    if (AppUtils.isDebug()){
                        dismiss();
                        startActivity(new Intent(getActivity(), ConfigActivity.class));
                    }else{
                        final EditText input = new EditText(getActivity());
                        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        input.setHint("pass?");
                        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                        alert.setTitle("config login").setView(input).setPositiveButton("ok", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // The typed text must equal this exact literal. Any other input
                                // closes the prompt and nothing happens.
                                if (input.getText().toString().equals("CONFIG_PASSWORD"))
                                {
                                    dismiss();
                                    startActivity(new Intent(getActivity(), ConfigActivity.class));
                                }
                            }
                        }).show();
                    }
                }
            }
        });

        // requestFeature has to run before the dialog's content view is set, and in a
        // DialogFragment that happens after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        return view;
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.rate)
        {
            Analytics.trackEvent("about", "rate");
            // The market scheme is handled only by an installed store app; if none is present,
            // startActivity throws ActivityNotFoundException and the catch opens the web address.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName()));
            // Without a store app, the store's web page opens instead.
            try {
                startActivity(browserIntent);
            } catch (ActivityNotFoundException e) {
                AppUtils.openUrl("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
            }
        }
        else if (view.getId() == R.id.showApps)
        {
            Analytics.trackEvent("about", "showApps");
            // openUrl calls startActivity, so a missing store app throws here too, and the catch
            // falls back to the web search for the same publisher.
            try {
                AppUtils.openUrl("market://search?q=pub:" + getString(R.string.publisher));
            } catch (ActivityNotFoundException e) {
                AppUtils.openUrl("https://play.google.com/store/search?q=pub:" + getString(R.string.publisher));
            }
        }
        else if (view.getId() == R.id.share)
        {
            Analytics.trackEvent("about", "share");
            // Despite its name, this holds the full web store link that goes into the shared text.
            String packageName = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " " + getString(R.string.shareTitle));
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    getString(R.string.shareMessage) + ": " + packageName);
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
        }
        else if (view.getId() == R.id.feedback)
        {
            Analytics.trackEvent("about", "feedback");
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("plain/text");
            sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.feedbackMail)});
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            // The three leading newlines leave blank space at the top of the mail for the user's
            // message, above the OS, app version and phone details.
            sendIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\n" + "OS Version: " + Build.VERSION.RELEASE + "\nApp Version: " + AppHelper.getVersionName() + "\nPhone : " + Build.MANUFACTURER + " " + Build.MODEL);
            startActivity(Intent.createChooser(sendIntent, getString(R.string.sendMail)));
        }
        else if (view.getId() == R.id.facebook)
        {
            Analytics.trackEvent("about", "facebook");
            AppUtils.openUrl(getString(R.string.facebook));
        }
        else if (view.getId() == R.id.close)
        {
            Analytics.trackEvent("about", "close");
            dismiss();
        }
    }
}
