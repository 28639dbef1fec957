// Stand-in for CountryCodePicker (com.github.joielechong:countrycodepicker, package com.rilixtech), which no registry here serves (see README.md).
package com.rilixtech.widget.countrycodepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Shows the selected country's calling code (a tap opens the list of countries) and reads the
 * phone number typed into the registered text view as a number of that country, with
 * libphonenumber.
 */
public class CountryCodePicker extends RelativeLayout {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    private final PhoneNumberUtil util = PhoneNumberUtil.getInstance();
    private final TextView codeView;
    private String defaultNameCode;
    private String selectedNameCode;
    private TextView phoneView;
    private PhoneNumberInputValidityListener validityListener;

    /** Told on each change of the registered number (and of the country) whether the full number is valid. */
    public interface PhoneNumberInputValidityListener {
        void onFinish(CountryCodePicker ccp, boolean isValid);
    }

    public CountryCodePicker(@NonNull Context context) {
        this(context, null);
    }

    public CountryCodePicker(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountryCodePicker(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        codeView = new TextView(context);
        codeView.setGravity(Gravity.CENTER_VERTICAL);
        addView(codeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        String fromAttrs = attrs == null ? null : attrs.getAttributeValue(APP_NS, "ccp_defaultNameCode");
        defaultNameCode = known(fromAttrs) ? fromAttrs.toUpperCase(Locale.ROOT) : deviceNameCode(context);
        selectedNameCode = defaultNameCode;
        setOnClickListener(v -> showCountryList());
        show();
    }

    private boolean known(@Nullable String nameCode) {
        return nameCode != null && util.getSupportedRegions().contains(nameCode.toUpperCase(Locale.ROOT));
    }

    private String deviceNameCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            String sim = tm.getSimCountryIso();
            if (known(sim)) return sim.toUpperCase(Locale.ROOT);
            String network = tm.getNetworkCountryIso();
            if (known(network)) return network.toUpperCase(Locale.ROOT);
        }
        String locale = Locale.getDefault().getCountry();
        return known(locale) ? locale.toUpperCase(Locale.ROOT) : "US";
    }

    private void show() {
        // Unlike the library, which can show a flag, this label is plain text: the name code in
        // brackets, then the calling code, e.g. "(KR) +82".
        codeView.setText("(" + selectedNameCode + ") +" + util.getCountryCodeForRegion(selectedNameCode));
    }

    private void showCountryList() {
        if (!isEnabled()) return;
        // Unlike the library, whose dialog uses its own bundled country list and offers a search
        // box, this stub lists every region libphonenumber supports, sorted by the default
        // locale's country names, in a plain platform AlertDialog; picking a row goes through
        // setCountryForNameCode.
        final List<String> codes = new ArrayList<>(util.getSupportedRegions());
        Collections.sort(codes, (a, b) -> new Locale("", a).getDisplayCountry().compareTo(new Locale("", b).getDisplayCountry()));
        CharSequence[] labels = new CharSequence[codes.size()];
        for (int i = 0; i < codes.size(); i++) {
            String code = codes.get(i);
            labels[i] = new Locale("", code).getDisplayCountry() + " (" + code + ") +" + util.getCountryCodeForRegion(code);
        }
        new AlertDialog.Builder(getContext())
                .setItems(labels, (dialog, which) -> setCountryForNameCode(codes.get(which)))
                .show();
    }

    /** The text view whose text is the phone number (without the country code). */
    public void registerPhoneNumberTextView(@Nullable TextView textView) {
        this.phoneView = textView;
        if (textView != null) {
            textView.addTextChangedListener(new android.text.TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
                @Override public void afterTextChanged(android.text.Editable s) { notifyValidity(); }
            });
        }
    }

    public void setPhoneNumberInputValidityListener(@Nullable PhoneNumberInputValidityListener listener) {
        this.validityListener = listener;
    }

    private void notifyValidity() {
        if (validityListener != null) validityListener.onFinish(this, isValid());
    }

    /** The full number with its plus sign. */
    @NonNull
    public String getNumber() {
        return getFullNumberWithPlus();
    }

    @Nullable
    public TextView getRegisteredPhoneNumberTextView() {
        return phoneView;
    }

    /** The typed number as a number of the selected country, or null when it cannot be read. */
    @Nullable
    public Phonenumber.PhoneNumber getPhoneNumber() {
        if (phoneView == null) return null;
        String text = phoneView.getText().toString();
        if (TextUtils.isEmpty(text)) return null;
        try {
            return util.parse(text, selectedNameCode);
        } catch (NumberParseException e) {
            return null;
        }
    }

    /** Whether the typed number is a valid number of the selected country. */
    public boolean isValid() {
        Phonenumber.PhoneNumber number = getPhoneNumber();
        return number != null && util.isValidNumber(number);
    }

    /** The typed number with its country code, digits only (the selected code alone when unreadable). */
    @NonNull
    public String getFullNumber() {
        Phonenumber.PhoneNumber number = getPhoneNumber();
        if (number == null) return getSelectedCountryCode();
        return util.format(number, PhoneNumberUtil.PhoneNumberFormat.E164).substring(1);
    }

    @NonNull
    public String getFullNumberWithPlus() {
        return "+" + getFullNumber();
    }

    @NonNull
    public String getSelectedCountryCode() {
        return String.valueOf(util.getCountryCodeForRegion(selectedNameCode));
    }

    @NonNull
    public String getSelectedCountryCodeWithPlus() {
        return "+" + getSelectedCountryCode();
    }

    public int getSelectedCountryCodeAsInt() {
        return util.getCountryCodeForRegion(selectedNameCode);
    }

    @NonNull
    public String getSelectedCountryNameCode() {
        return selectedNameCode;
    }

    @NonNull
    public String getSelectedCountryName() {
        return new Locale("", selectedNameCode).getDisplayCountry();
    }

    /** Selects the country by its ISO code (e.g. "KR"); an unknown code changes nothing. */
    public void setCountryForNameCode(@Nullable String nameCode) {
        if (!known(nameCode)) return;
        selectedNameCode = nameCode.toUpperCase(Locale.ROOT);
        show();
        notifyValidity();
    }

    public void setDefaultCountryUsingNameCode(@Nullable String nameCode) {
        if (known(nameCode)) defaultNameCode = nameCode.toUpperCase(Locale.ROOT);
    }

    @NonNull
    public String getDefaultCountryNameCode() {
        return defaultNameCode;
    }

    public void setDefaultCountryUsingNameCodeAndApply(@Nullable String nameCode) {
        setDefaultCountryUsingNameCode(nameCode);
        resetToDefaultCountry();
    }

    public void resetToDefaultCountry() {
        setCountryForNameCode(defaultNameCode);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        codeView.setEnabled(enabled);
    }
}
