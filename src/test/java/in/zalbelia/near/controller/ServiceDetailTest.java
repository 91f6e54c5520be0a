/*
 * Robolectric tests for the service detail screen, from showing a service to placing a booking,
 * against the test backend. The `RequestLog` rule counts requests by path and query, so a test can
 * prove that a choice reloaded data or that a cached answer was reused. The static helpers follow
 * the order the screen needs: `open` waits for the detail, `chooseProvider` reveals the booking
 * section, and `pickDate` and `fillForm` fill it before submitting. Most waits also require
 * `progressDialog` to be null, taken as the sign that the screen's request has finished.
 */
package in.zalbelia.near.controller;

import static in.zalbelia.near.TestSupport.prefs;
import static in.zalbelia.near.TestSupport.toastText;
import static in.zalbelia.near.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import in.zalbelia.near.R;
import in.zalbelia.near.TestSupport;

/** Up to the booking: the service, its choices, area, provider, date and time, contact details, coupon, errors. */
@RunWith(RobolectricTestRunner.class)
public class ServiceDetailTest {
    /**
     * `count` returns how many logged requests match the given path and query; a value above 0
     * proves a request was sent, and exactly 1 proves a repeat was not.
     */
    @Rule
    public final TestSupport.RequestLog requests = new TestSupport.RequestLog();
    /**
     * Set by each test that uses `setText` or `submit`, which act on this field.
     */
    private ServiceDetailActivity activity;

    /** The service's screen, once its detail is shown. */
    static ServiceDetailActivity open(String serviceId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceDetailActivity.class)
                .putExtra("serviceId", serviceId).putExtra("from_source", "test");
        ServiceDetailActivity activity = Robolectric.buildActivity(ServiceDetailActivity.class, intent).setup().get();
        // Both conditions are needed: the detail can be set while its progress dialog is still
        // open.
        waitUntil(() -> activity.serviceDetail != null && activity.progressDialog == null);
        return activity;
    }

    /** Opens the provider picker and waits for its first page of cards. */
    static ServiceProviderDialogFragment openPicker(ServiceDetailActivity activity) {
        activity.findViewById(R.id.serviceProviderTextView).performClick();
        // A one-element array lets the lambda store the fragment it finds, since a lambda cannot
        // assign a local variable.
        ServiceProviderDialogFragment[] picker = new ServiceProviderDialogFragment[1];
        waitUntil(() -> (picker[0] = (ServiceProviderDialogFragment) activity.getFragmentManager()
                .findFragmentByTag("ServiceProviderDialog")) != null
                && ((ListView) picker[0].getView().findViewById(R.id.serviceProviderListView)).getChildCount() > 1);
        return picker[0];
    }

    /** Opens the provider picker and continues with its first (selected) card. */
    static void chooseProvider(ServiceDetailActivity activity) {
        openPicker(activity).getView().findViewById(R.id.serviceProviderContinueBtn).performClick();
        // The booking section becomes visible only after a provider is continued with, so every
        // later form step depends on this.
        waitUntil(() -> shown(activity, R.id.serviceBookingLinearLayout) && activity.progressDialog == null);
    }

    /** Sets a day in the date dialog, days from today, and picks it. */
    static void pickDate(ServiceDetailActivity activity, int days) {
        activity.findViewById(R.id.serviceDateTextView).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // `days` may be negative; `Calendar.add` rolls across month and year ends, and the
        // zero-based month is what `updateDate` expects.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The date field is set when the dialog's positive button runs, so the helper returns only
        // once the dialog has closed.
        waitUntil(() -> !dialog.isShowing());
    }

    /** Date, first time slot, and a guest's contact details and address. */
    static void fillForm(ServiceDetailActivity activity, String mobile) {
        // Two days ahead keeps the date inside the picker's range; the first time slot is then
        // chosen.
        pickDate(activity, 2);
        ((ViewGroup) activity.findViewById(R.id.serviceTimeFlowLayout)).getChildAt(0).performClick();
        // A null mobile skips both the name and the mobile field, leaving only the email and
        // address filled.
        if (mobile != null) {
            ((EditText) activity.findViewById(R.id.serviceNameEditText)).setText("Neha Singh");
            mobileField(activity).setText(mobile);
        }
        ((EditText) activity.findViewById(R.id.serviceEmailEditText)).setText("neha@example.com");
        ((EditText) activity.findViewById(R.id.serviceAddressEditText)).setText("4 Rose Lane");
    }

    static String text(ServiceDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(ServiceDetailActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The "+91-" mobile field that the screen adds for a guest. */
    static EditText mobileField(ServiceDetailActivity activity) {
        // The field is created in code, so it is reached as the first child of its layout rather
        // than by an id.
        return (EditText) ((ViewGroup) activity.findViewById(R.id.serviceMobileLinearLayout)).getChildAt(0);
    }

    private void setText(int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    static void applyCoupon(ServiceDetailActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.serviceCouponEditText)).setText(code);
        activity.findViewById(R.id.serviceCouponApplyButton).performClick();
        // It waits for `hasCoupon`, so this helper suits only codes the server accepts; the
        // refused case is driven step by step in `couponAppliedRemovedAndRefused`.
        waitUntil(() -> activity.hasCoupon && activity.progressDialog == null);
    }

    /**
     * The validation message is shown during the click, so the toast can be read with no wait.
     */
    private String submit() {
        activity.findViewById(R.id.serviceSubmitButton).performClick();
        return toastText();
    }

    @Test
    public void showsTheServiceAndReloadsProvidersForAChosenOption() {
        activity = open("ac-repair");
        assertEquals("AC Service & Repair", text(activity, R.id.serviceNameTextView));
        assertEquals("₹ 399 per AC", text(activity, R.id.servicePriceTextView));
        assertTrue(text(activity, R.id.serviceBookedTextView).matches("\\d{3,} booked"));
        assertEquals("Filter cleaning, gas check and repair of split and window ACs.", text(activity, R.id.serviceInfoTextView));
        assertEquals("• Gas pressure check\n• Filter and coil cleaning\n• Drain pipe check", text(activity, R.id.serviceScopesTextView));
        assertEquals("Is gas refill included?\nGas refill is charged separately after a check.", text(activity, R.id.serviceFaqsTextView));
        ViewGroup choices = (ViewGroup) activity.findViewById(R.id.serviceAttributesLinearLayout);
        assertEquals("AC type", ((TextView) choices.getChildAt(0)).getText().toString());
        ViewGroup radios = (ViewGroup) choices.getChildAt(1);
        assertEquals("Split AC", ((RadioButton) radios.getChildAt(0)).getText().toString());
        assertTrue(((RadioButton) radios.getChildAt(0)).isChecked());

        chooseProvider(activity);
        // Providers are loaded with the city and area from preferences and the chosen option as
        // `ac-type`.
        assertTrue(0 < requests.count("skus?city=gurgaon&area=sector-29&ac-type=split&page=0&sort=PRICE"));
        assertEquals("Cool Breeze Services  ₹ 449", text(activity, R.id.serviceProviderTextView));
        // Another choice reloads the providers, and the provider must be chosen again.
        radios.getChildAt(1).performClick();
        waitUntil(() -> 0 < requests.count("skus?city=gurgaon&area=sector-29&ac-type=window&page=0&sort=PRICE") && activity.progressDialog == null);
        assertEquals("Choose a provider", text(activity, R.id.serviceProviderTextView));
        assertEquals(View.GONE, activity.findViewById(R.id.serviceBookingLinearLayout).getVisibility());
        chooseProvider(activity);
        // The same provider has another price for this option: ₹ 449 for split and ₹ 399 for
        // window.
        assertEquals("Cool Breeze Services  ₹ 399", text(activity, R.id.serviceProviderTextView));
    }

    @Test
    public void areaPickerSearchesOnceAQueryAndAPickReloadsTheService() {
        activity = open("tap-repair");
        activity.findViewById(R.id.serviceAreaTextView).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText search = (EditText) dialog.findViewById(R.id.areaPickerEditText);
        ListView list = (ListView) dialog.findViewById(R.id.areaPickerListView);
        // Three searches, "dlf", "sohna", then "dlf" again; each waits until the list shows
        // exactly the expected single area.
        for (String[] query : new String[][] {{"dlf", "DLF Phase 1"}, {"sohna", "Sohna Road"}, {"dlf", "DLF Phase 1"}}) {
            search.setText(query[0]);
            waitUntil(() -> list.getAdapter().getCount() == 1 && query[1].equals(((TextView) list.getAdapter()
                    .getView(0, null, list).findViewById(R.id.areaSuggestNameTextView)).getText().toString()));
        }
        // The second "dlf" is answered from the cache.
        assertEquals(1, requests.count("area/suggest?q=dlf"));

        // Picking the area reloads the service with the new area, shows "area, city" and stores
        // the area key.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitUntil(() -> 0 < requests.count("service/tap-repair?city=gurgaon&area=dlf-phase-1") && activity.progressDialog == null);
        assertEquals("DLF Phase 1, Gurgaon", text(activity, R.id.serviceAreaTextView));
        assertEquals("dlf-phase-1", prefs().getString("userAreaKey", null));
        assertEquals("Tap Repair", text(activity, R.id.serviceNameTextView));
    }

    @Test
    public void dateFromTodayThenTheTimeSlotsOfTheService() {
        activity = open("pipe-leakage");
        chooseProvider(activity);
        activity.findViewById(R.id.serviceDateTextView).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        // The service has time slots, so today is the earliest day.
        Calendar min = Calendar.getInstance();
        min.setTimeInMillis(((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getMinDate());
        // Only the day of the year is compared, so the time of day in the minimum date does not
        // matter.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), min.get(Calendar.DAY_OF_YEAR));
        ShadowDialog.getLatestDialog().dismiss();

        pickDate(activity, 3);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 3);
        // The date text is the two-digit day, the full month name and the year, joined by hyphens;
        // `%<` reuses the same calendar for each part.
        assertEquals(String.format(Locale.getDefault(), "%td-%<tB-%<tY", day), text(activity, R.id.serviceDateTextView));
        ViewGroup slots = (ViewGroup) activity.findViewById(R.id.serviceTimeFlowLayout);
        assertEquals(2, slots.getChildCount());
        assertEquals("9 AM - 12 PM", ((TextView) slots.getChildAt(0)).getText().toString());
        assertEquals("12 PM - 3 PM", ((TextView) slots.getChildAt(1)).getText().toString());
        slots.getChildAt(1).performClick();
        assertTrue(((RadioButton) slots.getChildAt(1)).isChecked());
    }

    @Test
    public void openDateDialogIsRestoredWhenTheScreenIsRecreated() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceDetailActivity.class)
                .putExtra("serviceId", "pipe-leakage").putExtra("from_source", "test");
        ActivityController<ServiceDetailActivity> controller = Robolectric.buildActivity(ServiceDetailActivity.class, intent).setup();
        waitUntil(() -> controller.get().serviceDetail != null && controller.get().progressDialog == null);
        controller.get().findViewById(R.id.serviceDateTextView).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        Dialog first = ShadowDialog.getLatestDialog();
        // Recreation destroys the screen; the date dialog comes back as a new instance, and a pick
        // in it still sets the new screen's date text.
        controller.recreate();
        waitUntil(() -> controller.get().serviceDetail != null && controller.get().progressDialog == null);
        DatePickerDialog restored = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(restored != first && restored.isShowing());
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 3);
        restored.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        restored.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !restored.isShowing());
        assertEquals(String.format(Locale.getDefault(), "%td-%<tB-%<tY", day), text(controller.get(), R.id.serviceDateTextView));
    }

    @Test
    public void submitAsksForEachDetailInTurn() {
        activity = open("tap-repair");
        chooseProvider(activity);
        // Checks run in a fixed order: date, time, name, name length, mobile, email, then address,
        // so each step fixes one field and exposes the next.
        assertEquals("Please select your date preference", submit());
        pickDate(activity, 2);
        assertEquals("Please select your time preference", submit());
        fillForm(activity, "+91-98765");
        setText(R.id.serviceNameEditText, "");
        setText(R.id.serviceEmailEditText, "asha@");
        setText(R.id.serviceAddressEditText, "");
        assertEquals("Please enter your Full name", submit());
        setText(R.id.serviceNameEditText, "Asha");
        // "Asha" has 4 characters, one short of the 5 required.
        assertEquals("Please enter at least 5 characters of your full name", submit());
        setText(R.id.serviceNameEditText, "Asha Rao");
        assertEquals("Please enter 10 digit mobile number", submit());
        // The mobile field keeps its "+91-" prefix when the user deletes.
        EditText mobile = mobileField(activity);
        mobile.setSelection(mobile.length());
        // "+91-98765" has 9 characters; seven deletes remove the 5 digits, and the last two are
        // kept from touching the "+91-" prefix.
        for (int i = 0; i < 7; i++) {
            mobile.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
        assertEquals("+91-", mobile.getText().toString());
        mobile.setText("+91-9876543210");
        assertEquals("Please enter valid email address", submit());
        setText(R.id.serviceEmailEditText, "asha@example.com");
        // The provider comes to the home: the address is asked for.
        assertEquals("Please enter your address", submit());
    }

    @Test
    public void couponAppliedRemovedAndRefused() {
        activity = open("tap-repair");
        chooseProvider(activity);
        // The provider's price is ₹ 149; with the Rs 50 coupon it becomes ₹ 99.
        assertEquals("Payable: ₹ 149", text(activity, R.id.servicePayableTextView));
        applyCoupon(activity, "NEAR50");
        assertEquals("Coupon NEAR50 applied: Rs 50 off",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals("NEAR50: - ₹ 50", text(activity, R.id.serviceCouponAppliedTextView));
        assertEquals("Payable: ₹ 99", text(activity, R.id.servicePayableTextView));
        // Once a coupon is applied its input row is hidden; removing the coupon brings the row
        // back and restores the full price.
        assertTrue(!shown(activity, R.id.serviceCouponLinearLayout));

        activity.findViewById(R.id.serviceCouponRemoveTextView).performClick();
        assertTrue(shown(activity, R.id.serviceCouponLinearLayout));
        assertEquals("Payable: ₹ 149", text(activity, R.id.servicePayableTextView));

        // Applied from the keyboard's action; the server's refusal is shown and hinted.
        EditText coupon = (EditText) activity.findViewById(R.id.serviceCouponEditText);
        coupon.setText("BOGUS1");
        // The keyboard action with this id applies the coupon just as the Apply button does.
        coupon.onEditorAction(activity.getResources().getInteger(R.integer.coupon_apply_ime_action_id));
        waitUntil(() -> "Invalid coupon code".equals(toastText()));
        // A refused code is cleared and the server's message becomes the hint; a touch restores
        // the default hint, and the price is unchanged.
        assertEquals("", coupon.getText().toString());
        assertEquals("Invalid coupon code", coupon.getHint().toString());
        long t = SystemClock.uptimeMillis();
        coupon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("Have a coupon code?", coupon.getHint().toString());
        assertEquals("Payable: ₹ 149", text(activity, R.id.servicePayableTextView));
    }

    @Test
    public void refusedBookingOffersChatWithTheOrderAndRetry() {
        activity = open("fan-installation");
        chooseProvider(activity);
        // The screen was first opened yesterday: its date picker still offers that day, which the server refuses.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // Lowering the minimum date makes yesterday selectable, so the booking reaches the server
        // and is refused there.
        activity.minDateMillis = yesterday.getTimeInMillis();
        fillForm(activity, TestSupport.newMobile());
        // Re-picked after `fillForm`, which had chosen a date two days ahead; the first slot is
        // then chosen again for this date.
        pickDate(activity, -1);
        ((ViewGroup) activity.findViewById(R.id.serviceTimeFlowLayout)).getChildAt(0).performClick();
        activity.findViewById(R.id.serviceSubmitButton).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.bookErrorRetryButton) != null && activity.progressDialog == null);
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("Your booking could not be placed. Chat with us or try again.",
                ((TextView) error.findViewById(R.id.bookErrorMessageTextView)).getText().toString());
        error.findViewById(R.id.bookErrorRetryButton).performClick();
        // Retry sends the booking a second time, and the new refusal opens a new error dialog.
        waitUntil(() -> requests.count("api/v1/bookings") == 2 && ShadowDialog.getLatestDialog() != error && activity.progressDialog == null);

        ShadowDialog.getLatestDialog().findViewById(R.id.bookErrorChatButton).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("service_book_error", chat.getStringExtra("from_source"));
        // The chat message is built from the service name, area, chosen option, date, time slot,
        // provider and its price of 149.
        assertEquals("I need \"Fan Installation\" in Sector 29, Gurgaon (Fan type: Ceiling fan). Date: "
                + activity.scheduleDay + ". Time: 9 AM - 12 PM. Provider: Cool Breeze Services (Price: 149).", chat.getStringExtra("chatMessage"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noProviderInTheAreaOffersChatWithTheChoices() {
        // Switches the stored city and area to one with no provider for this service, so the error
        // dialog opens as soon as the screen loads.
        prefs().edit().putString("userAreaKey", "dwarka").putString("userAreaName", "Dwarka")
                .putString("userDisplayArea", "Dwarka, Delhi").putString("cityName", "Delhi").putString("cityKey", "delhi").commit();
        activity = open("ac-repair");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("No provider is available for your choice. Chat with us and we will arrange one.",
                ((TextView) dialog.findViewById(R.id.bookErrorMessageTextView)).getText().toString());
        // With no provider there is nothing to retry, so only the chat button is offered.
        assertEquals(View.GONE, dialog.findViewById(R.id.bookErrorRetryButton).getVisibility());
        dialog.findViewById(R.id.bookErrorChatButton).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("service_no_provider_available", chat.getStringExtra("from_source"));
        assertEquals("I need \"AC Service & Repair\" in Dwarka, Delhi (AC type: Split AC)", chat.getStringExtra("chatMessage"));
    }

    @Test
    public void questionsLinkAndMenuOpenTheChat() {
        activity = open("tap-repair");
        activity.findViewById(R.id.serviceQuestionsTextView).performClick();
        // Each entry into the chat carries its own `from_source`: the questions link and the menu
        // send different values.
        assertEquals("service_detail_questions", shadowOf(activity).getNextStartedActivity().getStringExtra("from_source"));
        shadowOf(activity).clickMenuItem(R.id.action_chat);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("service_detail_menu", chat.getStringExtra("from_source"));
    }
}
