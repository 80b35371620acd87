/*
 * Builds an AlertDialog for an integer dialog id and reports button clicks back to the caller.
 * newInstance stores the id in the fragment arguments, onCreate copies it into mDialogId, and
 * onCreateDialog switches on that field to pick a message, an optional title and buttons. Some ids
 * show caller-supplied text from mMessage instead of a string resource, so setmMessage has to run
 * before the dialog is created. Button handlers read mCallback at click time and pass the same id
 * back through DialogClickListener, so one listener can tell several dialogs apart.
 */
package com.hotel.roccoforte.dialog;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.SplashScreen;

/**
 * Holds three pieces of per-instance state. The dialog id travels in the arguments Bundle, which
 * the framework restores when it recreates a fragment. The message text and the listener live only
 * in fields, so the caller sets them after newInstance.
 */
public class CustomDialogFragment extends DialogAllowingLossFragment {

    /**
     * newInstance writes the id under this key and onCreate reads it back, so both must use this
     * same constant.
     */
    private static final String BUNDLE_KEY_DIALOG_ID = "dialog_id";
    /**
     * These ids select a case in onCreateDialog and are passed back unchanged to
     * DialogClickListener. Each value must be unique, because the switch and the listener tell
     * dialogs apart only by number. 87 and 88 are not assigned, and some ids, such as
     * NO_LOCATION_SERVICE, have no case; those produce a dialog with no message and no
     * buttons.
     */
    public static final int NO_DATA_DIALOG = 0;
    public static final int INTERNAL_ERROR_DIALOG = 1;
    public static final int NO_CONNECTION_DIALOG = 2;
    public static final int SERVICE_CHECKIN_GUEST_DIALOG = 3;
    public static final int SAVE_IMAGE_SUCCESS_DIALOG = 4;
    public static final int SAVE_IMAGE_FAIL_DIALOG = 5;
    public static final int MISSING_DATA_DIALOG = 6;
    public static final int SELECT_HOTEL_DIALOG = 7;
    public static final int REQUIRED_FIELDS_DIALOG = 8;
    public static final int REQUIRED_LOGIN_EMAIL_DIALOG = 9;
    public static final int REQUIRED_CHANGE_PASSWORD_DIALOG = 10;
    public static final int FAIL_SIGN_IN_DIALOG = 11;
    public static final int FAIL_MEMBERLOGIN_DIALOG = 12;
    public static final int FAIL_PASSWORD_DIALOG = 13;
    public static final int FAIL_RECOVER_PASSWORD_DIALOG = 14;
    public static final int SUCCESS_RECOVER_PASSWORD_DIALOG = 15;
    public static final int SUCCESS_CHANGE_PASSWORD_DIALOG = 16;
    public static final int FAIL_CHANGE_PASSWORD_DIALOG = 17;
    public static final int REGISTER_DIALOG = 18;
    public static final int SIGN_IN_DIALOG = 19;
    public static final int SUCCESS_REGISTER_DIALOG = 20;
    public static final int INBOX_DELETE_CONFIRMATION_DIALOG = 21;
    public static final int MESSAGE_DELETE_CONFIRMATION_DIALOG = 22;
    public static final int FAIL_CHECKED_IN_GUEST_LOGIN_DIALOG = 23;
    /**
     * Shares one case with SUCCESS_IN_ROOM_DINING_ORDER_DIALOG. Both show only the text set
     * through setmMessage and add no buttons.
     */
    public static final int FAIL_IN_ROOM_DINING_ORDER_DIALOG = 24;
    public static final int SUCCESS_IN_ROOM_DINING_ORDER_DIALOG = 25;
    public static final int FAIL_HISTORY_GUEST_SERVICE_DIALOG = 26;
    public static final int NO_LOCATION_SERVICE = 27;
    public static final int EXIT_MEMBER_LOGIN_DIALOG = 28;
    public static final int FAIL_REGISTER_DIALOG = 29;
    public static final int FAIL_UPDATE_PROFILE_DIALOG = 30;
    public static final int SUCCESS_UPDATE_PROFILE_DIALOG = 31;
    public static final int NO_RESTAURANT_AVAILABILITY = 32;
    public static final int REQUIRED_TIME_ERROR = 33;
    public static final int SUCCESS_BOOK_TABLE = 34; //message
    public static final int FAIL_BOOK_TABLE = 35; //message
    public static final int FILL_PROFILE_DIALOG = 36;
    public static final int NO_SPA_AVAILABILITY = 37;
    public static final int IN_ROOM_SERVICES_DIALOG = 38;
    public static final int AVAILABILITY_OTHER_HOTEL_DIALOG = 39;
    public static final int AVAILABILITY_OTHER_DATE_DIALOG = 40;
    public static final int SIGN_IN_PROFILE_DIALOG = 41;
    public static final int MISSING_AIRPORT_CODE_DIALOG = 42;
    public static final int SELECT_RATE_DIALOG = 43; //message
    public static final int ROOM_UPGRADE_CONFIRMATION_DIALOG = 44; //message
    /**
     * Shows the same missing_data string as MISSING_DATA_DIALOG and FILL_PROFILE_ROOM_DIALOG.
     */
    public static final int FAIL_SHOPPING_BASKET_DIALOG = 45;
    public static final int SUCCESS_ADDON_DIALOG = 46;
    public static final int FILL_PROFILE_ROOM_DIALOG = 47;
    public static final int EMPTY_CREDIT_CARD_NUMBER_DIALOG = 48;
    public static final int EMPTY_CREDIT_CARD_TYPE_DIALOG = 49;
    public static final int INVALID_CREDIT_CARD_DIALOG = 50;
    public static final int EMPTY_EXPIRY_MONTH_YEAR_DIALOG = 51;
    public static final int EMPTY_CARD_HOLDER_NAME_DIALOG = 52;
    public static final int TEST_CREDIT_CARD_DIALOG = 53;
    public static final int FAIL_RESERVATION_DIALOG = 54;
    public static final int SUCCESS_RESERVATION_DIALOG = 55; //message
    public static final int CREDIT_CARD_DELETED_DIALOG = 56;
    public static final int SUCCESS_CANCEL_SPA_DIALOG = 57;
    public static final int FAIL_CANCEL_SPA_DIALOG = 58;
    public static final int SUCCESS_CANCEL_ROOM_DIALOG = 59;
    public static final int FAIL_CANCEL_ROOM_DIALOG = 60;
    public static final int SUCCESS_CANCEL_TABLE_DIALOG = 61;
    public static final int FAIL_CANCEL_TABLE_DIALOG = 62;
    public static final int NO_AVAILABILITY_DIALOG = 63;
    public static final int EMPTY_NOTIFICATION_LIST = 64;
    public static final int SUCCESS_SENT_EMAIL_DIALOG = 65;
    public static final int WRONG_USERNAME_PWD_DIALOG = 66;
    public static final int REGISTER_ERROR_DIALOG = 67;
    public static final int CHANGE_PASSWORD_CONFIRMATION_REGISTRATION_DIALOG = 68;
    public static final int EXPIRED_TOKEN_DIALOG = 69;
    public static final int INVALID_PASSWORD_DIALOG = 70;
    /**
     * Its buttons act on the hosting activity directly and never call DialogClickListener.
     */
    public static final int DENY_PERMISSION = 71;
    public static final int UPDATE_ERROR_DIALOG = 72;
    public static final int NO_ONLINE_BOOKING_SPA_DIALOG = 73;
    public static final int NO_ONLINE_BOOKING_SPA_GUEST_DIALOG = 74;
    public static final int WRONG_COUNTRY_CODE_DIALOG = 75;
    public static final int FCM_NEW_EMAIL_DIALOG = 76;
    public static final int NO_CANCELLATION_REASON_DIALOG = 77;
    public static final int INVALID_PASSWORD_LENGTH_DIALOG = 78;
    /**
     * The only id whose dialog calls onNegativeButtonClick. Its two buttons map to the positive
     * and negative callbacks.
     */
    public static final int PUSH_NOTIFICATION_PERMISSION_DIALOG = 79;
    public static final int FAIL_SETTINGS_CHANGE_DIALOG = 80;
    public static final int ALREADY_CANCELED_ROOM_DIALOG = 81;
    public static final int CONFIRM_DIALOG = 82;
    public static final int WRITE_EXTERNAL_STORAGE_DENIED = 83;
    public static final int SUCCESS_RESERVATION_EDIT_DIALOG = 84;
    public static final int EMAIL_TOKEN = 85;
    public static final int EMAIL_PASSWORD_INCORRECT = 86;
    public static final int FAIL_RECOVER_PASSWORD_NOT_CONFIRMED_USER_DIALOG = 89;
    public static final int FAIL_EMAIL_CONFIRMATION = 90;

    /**
     * Defaults to 0, the value of NO_DATA_DIALOG, so a fragment built without arguments shows the
     * no-data message. This is also the value handed to every DialogClickListener call.
     */
    private int mDialogId = 0;
    /**
     * Each button handler reads this field when it is clicked, so a listener set after the dialog
     * is shown is still used. When it is null, the forwarding handlers do nothing, and the
     * AlertDialog just closes after the click.
     */
    private DialogClickListener mCallback;
    /**
     * Text for the ids whose case passes it to setMessage. It is not put into the arguments
     * Bundle, so only the instance it was set on carries it. When it is null, those dialogs show
     * no message.
     */
    private String mMessage;

    /**
     * The int argument is stored as the dialog id, not as text, so pass one of the constants
     * above. Text for the message-driven ids goes through setmMessage afterwards. Example:
     * newInstance(SIGN_IN_DIALOG) puts 19 under "dialog_id", and onCreate later reads 19 back.
     */
    public static CustomDialogFragment newInstance(int message) {
        CustomDialogFragment dialog = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putInt(BUNDLE_KEY_DIALOG_ID, message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the id each time the fragment is created, including when the framework
        // recreates it. With no arguments the field keeps 0. If the arguments lack the key,
        // Bundle.getInt also returns 0. Either way the dialog falls back to NO_DATA_DIALOG.
        Bundle args = this.getArguments();
        if (args != null)
            this.mDialogId = args.getInt(BUNDLE_KEY_DIALOG_ID);
    }


    /**
     * Defers entirely to the superclass. The visible content comes from onCreateDialog.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Reads mDialogId, already set by onCreate, and mMessage, so both must be in place before the
     * dialog is built. Each case sets a message, and some add a title and buttons. Most confirming
     * buttons forward mDialogId to mCallback, and most Cancel or Close buttons only dismiss.
     * Example: id 21 shows the inbox text, and its OK button calls onPositiveButtonClick(21).
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built fresh on every call with the hosting activity as context, so nothing from an
        // earlier dialog carries over.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());

        // Cases only configure the builder. The dialog is created, and its cancel settings
        // applied, once after the switch.
        switch (mDialogId) {
            // Most cases below set one fixed string resource and add no buttons. Such dialogs
            // close through back press or a touch outside.
            case NO_DATA_DIALOG:
                mBuilder.setMessage(R.string.no_data_available);
                break;

            case INTERNAL_ERROR_DIALOG:
                mBuilder.setMessage(R.string.internal_error);
                break;

            case NO_CONNECTION_DIALOG:
                mBuilder.setMessage(R.string.no_connection);
                break;

            case SERVICE_CHECKIN_GUEST_DIALOG:
                mBuilder.setMessage(R.string.service_checked_in_guest);
                break;

            case SAVE_IMAGE_SUCCESS_DIALOG:
                mBuilder.setMessage(R.string.save_image_success);
                break;

            case SAVE_IMAGE_FAIL_DIALOG:
                mBuilder.setMessage(R.string.save_image_fail);
                break;

            case MISSING_DATA_DIALOG:
                mBuilder.setMessage(R.string.missing_data);
                break;

            case SELECT_HOTEL_DIALOG:
                mBuilder.setMessage(R.string.select_hotel);
                break;

            case REQUIRED_FIELDS_DIALOG:
                mBuilder.setMessage(R.string.fill_required_fields);
                break;

            case REQUIRED_LOGIN_EMAIL_DIALOG:
                mBuilder.setMessage(R.string.fill_login_email);
                break;

            case REQUIRED_CHANGE_PASSWORD_DIALOG:
                mBuilder.setMessage(R.string.fill_change_password);
                break;

            case FAIL_SIGN_IN_DIALOG:
                mBuilder.setMessage(R.string.fail_log_in);
                break;

            case FAIL_MEMBERLOGIN_DIALOG:
                mBuilder.setMessage(R.string.fail_member_login);
                break;

            case FAIL_PASSWORD_DIALOG:
                mBuilder.setMessage(R.string.fail_password_text);
                break;

            case FAIL_RECOVER_PASSWORD_DIALOG:
                mBuilder.setMessage(R.string.fail_recover_password);
                break;

            case SUCCESS_RECOVER_PASSWORD_DIALOG:
                mBuilder.setMessage(R.string.success_recover_password);
                break;

            case SUCCESS_CHANGE_PASSWORD_DIALOG:
                mBuilder.setMessage(R.string.success_change_password);
                break;

            case FAIL_CHANGE_PASSWORD_DIALOG:
                mBuilder.setMessage(R.string.fail_change_password);
                break;

            // Three-button dialog. Register reports onPositiveButtonClick(18), Sign in reports
            // onNeutralButtonClick(18), and Cancel only dismisses, so a listener for this id must
            // implement both callbacks.
            case REGISTER_DIALOG:
                mBuilder.setMessage(R.string.register_dialog);

                mBuilder.setPositiveButton(R.string.register, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The null check means that, with no listener, a click only closes the
                        // dialog.
                        if (mCallback != null) {
                            mCallback.onPositiveButtonClick(mDialogId);
                        }
                    }
                });
                mBuilder.setNeutralButton(R.string.sign_in, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCallback != null) {
                            mCallback.onNeutralButtonClick(mDialogId);
                        }
                    }
                });
                // Cancel reports nothing to the listener; it only dismisses.
                mBuilder.setNegativeButton(R.string.cancel2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                });
                break;

            case SIGN_IN_DIALOG:
                mBuilder.setMessage(R.string.sign_in_dialog);

                // This single Sign in button reports through onNeutralButtonClick, not
                // onPositiveButtonClick, so a listener handling id 19 has to act in its neutral
                // callback.
                mBuilder.setPositiveButton(R.string.sign_in, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCallback != null) {
                            mCallback.onNeutralButtonClick(mDialogId);
                        }
                    }
                });
                mBuilder.setNegativeButton(R.string.cancel2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                });
                break;

            case SUCCESS_REGISTER_DIALOG:
                mBuilder.setMessage(R.string.success_register);
                break;

            case INBOX_DELETE_CONFIRMATION_DIALOG:
            case MESSAGE_DELETE_CONFIRMATION_DIALOG:

                // The two delete confirmations share their buttons, and only the message depends
                // on the id. OK reports 21 or 22, so the listener can tell the two requests apart.
                if (mDialogId == INBOX_DELETE_CONFIRMATION_DIALOG)
                    mBuilder.setMessage(R.string.inbox_delete_confirmation);
                else
                    mBuilder.setMessage(R.string.inbox_delete_confirmation2);

                mBuilder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (mCallback != null) {
                                    mCallback.onPositiveButtonClick(mDialogId);
                                }
                            }
                        });

                mBuilder.setNegativeButton(R.string.cancel2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                });
                break;

            case FAIL_CHECKED_IN_GUEST_LOGIN_DIALOG:
                mBuilder.setMessage(R.string.fail_checked_in_guest_login);
                break;

            case FAIL_IN_ROOM_DINING_ORDER_DIALOG:
            case SUCCESS_IN_ROOM_DINING_ORDER_DIALOG:
                // Caller text only. If setmMessage was not called, this dialog has neither a
                // message nor buttons.
                if (mMessage != null)
                    mBuilder.setMessage(mMessage);
                break;

            case FAIL_HISTORY_GUEST_SERVICE_DIALOG:
                mBuilder.setMessage(R.string.fail_history_guest_service);
                break;

            case EXIT_MEMBER_LOGIN_DIALOG:
                mBuilder.setMessage(R.string.exist_member_login_dialog);
                break;

            case FAIL_REGISTER_DIALOG:
                mBuilder.setMessage(R.string.fail_register_dialog);
                break;

            case FAIL_UPDATE_PROFILE_DIALOG:
                mBuilder.setMessage(R.string.fail_update_profile_dialog);
                break;


            case SUCCESS_UPDATE_PROFILE_DIALOG:
                mBuilder.setMessage(R.string.success_update_profile_dialog);
                break;


            case NO_RESTAURANT_AVAILABILITY:
                mBuilder.setMessage(R.string.no_restaurant_availability);
                break;

            case REQUIRED_TIME_ERROR:
                mBuilder.setMessage(R.string.select_time_error);
                break;

            case SUCCESS_BOOK_TABLE:
                // The booking result text comes from setmMessage, and OK reports
                // onPositiveButtonClick(34).
                if (mMessage != null)
                    mBuilder.setMessage(mMessage);

                mBuilder.setCancelable(false);

                mBuilder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (mCallback != null) {
                                    mCallback.onPositiveButtonClick(mDialogId);
                                }
                            }
                        });
                break;

            case FAIL_BOOK_TABLE:
                if (mMessage != null)
                    mBuilder.setMessage(mMessage);

                mBuilder.setCancelable(false);

                // Same handler as SUCCESS_BOOK_TABLE, but the listener receives 35 and can react
                // to a failed booking separately.
                mBuilder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (mCallback != null) {
                                    mCallback.onPositiveButtonClick(mDialogId);
                                }
                            }
                        });
                break;

            case FILL_PROFILE_DIALOG:
                mBuilder.setMessage(R.string.fill_profile);
                // A fixed message with one OK button that reports onPositiveButtonClick(36).
                mBuilder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (mCallback != null) {
                                    mCallback.onPositiveButtonClick(mDialogId);
                                }
                            }
                        });

                break;

            case NO_SPA_AVAILABILITY:
                mBuilder.setMessage(R.string.no_spa_availability);
                break;

            case IN_ROOM_SERVICES_DIALOG:
                mBuilder.setMessage(R.string.inroom_service_dialog);
                break;

            case AVAILABILITY_OTHER_HOTEL_DIALOG:
                mBuilder.setMessage(R.string.select_other_hotel);
                break;

            case AVAILABILITY_OTHER_DATE_DIALOG:
                mBuilder.setMessage(R.string.select_other_date);
                break;

            case SIGN_IN_PROFILE_DIALOG:
                mBuilder.setMessage(R.string.please_sign_in);

                // Unlike SIGN_IN_DIALOG, this Sign in button reports onPositiveButtonClick,
                // passing 41.
                mBuilder.setPositiveButton(R.string.sign_in, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCallback != null) {
                            mCallback.onPositiveButtonClick(mDialogId);
                        }
                    }
                });
                mBuilder.setNegativeButton(R.string.cancel2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                });
                break;

            case MISSING_AIRPORT_CODE_DIALOG:
                mBuilder.setMessage(R.string.missing_airport_code);
                break;

            case SELECT_RATE_DIALOG:
                // No buttons. With mMessage null, the dialog is empty.
                if (mMessage != null)
                    mBuilder.setMessage(mMessage);
                break;

            case ROOM_UPGRADE_CONFIRMATION_DIALOG:

                // The only case that sets a title.
                mBuilder.setTitle(getString(R.string.confirm_my_upgrade));

                if (mMessage != null)
                    mBuilder.setMessage(mMessage);

                // Two confirming buttons. OK goes to onPositiveButtonClick(44) and ok_text to
                // onNeutralButtonClick(44), so the listener tells them apart by which callback
                // fires, not by the id.
                mBuilder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (mCallback != null) {
                                    mCallback.onPositiveButtonClick(mDialogId);
                                }
                            }
                        });

                mBuilder.setNeutralButton(R.string.ok_text,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (mCallback != null) {
                                    mCallback.onNeutralButtonClick(mDialogId);
                                }
                            }
                        });

                mBuilder.setNegativeButton(R.string.cancel2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                });
                break;

            // Both ids reuse the missing_data text, so the user sees the same wording as
            // MISSING_DATA_DIALOG.
            case FAIL_SHOPPING_BASKET_DIALOG:
            case FILL_PROFILE_ROOM_DIALOG:
                mBuilder.setMessage(R.string.missing_data);
                break;

            case SUCCESS_ADDON_DIALOG:
                mBuilder.setMessage(R.string.success_addon);
                break;

            // The card-entry checks, ids 48 to 52, each map to their own message.
            case EMPTY_CREDIT_CARD_NUMBER_DIALOG:
                mBuilder.setMessage(R.string.give_credit_card_number);
                break;

            case EMPTY_CREDIT_CARD_TYPE_DIALOG:
                mBuilder.setMessage(R.string.choose_type_credit_card);
                break;

            case INVALID_CREDIT_CARD_DIALOG:
                mBuilder.setMessage(R.string.invalid_credit_card);
                break;

            case EMPTY_EXPIRY_MONTH_YEAR_DIALOG:
                mBuilder.setMessage(R.string.enter_expiry_month_year);
                break;

            case EMPTY_CARD_HOLDER_NAME_DIALOG:
                mBuilder.setMessage(R.string.enter_card_holder_name);
                break;

            case TEST_CREDIT_CARD_DIALOG:
                mBuilder.setMessage(R.string.test_credit_card_not_allowed);
                break;

            case FAIL_RESERVATION_DIALOG:
                mBuilder.setMessage(R.string.fail_reservation);
                break;

            case SUCCESS_RESERVATION_DIALOG:
                // Shows the caller's confirmation text, and OK reports onPositiveButtonClick(55).
                if (mMessage != null)
                    mBuilder.setMessage(mMessage);

                mBuilder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (mCallback != null) {
                                    mCallback.onPositiveButtonClick(mDialogId);
                                }
                            }
                        });
                break;

            case CREDIT_CARD_DELETED_DIALOG:
                mBuilder.setMessage(R.string.card_details_deleted);
                break;

            case SUCCESS_CANCEL_ROOM_DIALOG:
                mBuilder.setMessage(R.string.success_cancel_room);
                break;

            case FAIL_CANCEL_ROOM_DIALOG:
                mBuilder.setMessage(R.string.fail_cancel_room);
                break;

            case SUCCESS_CANCEL_TABLE_DIALOG:
                mBuilder.setMessage(R.string.success_cancel_table);
                break;

            case FAIL_CANCEL_TABLE_DIALOG:
                mBuilder.setMessage(R.string.fail_cancel_table);
                break;

            case SUCCESS_CANCEL_SPA_DIALOG:
                mBuilder.setMessage(R.string.success_cancel_spa);
                break;

            case FAIL_CANCEL_SPA_DIALOG:
                mBuilder.setMessage(R.string.fail_cancel_spa);
                break;

            case NO_AVAILABILITY_DIALOG:
                mBuilder.setMessage(R.string.no_availability);
                break;

            case EMPTY_NOTIFICATION_LIST:
                mBuilder.setMessage(R.string.empty_notification_list);
                break;

            case SUCCESS_SENT_EMAIL_DIALOG:
                mBuilder.setMessage(R.string.missing_booking_message);
                break;

            case WRONG_USERNAME_PWD_DIALOG:
                mBuilder.setMessage(R.string.wrong_username_login_text);
                break;

            case UPDATE_ERROR_DIALOG:

                // Caller-supplied error text, with no buttons. REGISTER_ERROR_DIALOG below works
                // the same way.
                if (mMessage != null)
                    mBuilder.setMessage(mMessage);
                break;

            case REGISTER_ERROR_DIALOG:

                if (mMessage != null)
                    mBuilder.setMessage(mMessage);
                break;

            case CHANGE_PASSWORD_CONFIRMATION_REGISTRATION_DIALOG:
                mBuilder.setMessage(R.string.waiting_confirmation_registration);
                break;

            case EXPIRED_TOKEN_DIALOG:
                mBuilder.setMessage(R.string.expired_token_text);
                break;

            case INVALID_PASSWORD_DIALOG:
                mBuilder.setMessage(R.string.invalid_password_text);
                break;

            case DENY_PERMISSION:
                String[] permissionStrings = new String[]{Manifest.permission.READ_PHONE_STATE};

                // The button labels in this case are literal text rather than string resources.
                mBuilder.setMessage(R.string.permission_text);

                mBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // YES closes the hosting activity. getActivity() is looked up at click
                        // time, so the fragment must still be attached then.
                        getActivity().finish();
                    }
                });

                mBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // NO starts SplashScreen from the hosting activity and then closes this
                        // dialog. The current activity is not finished here.
                        Intent myIntent = new Intent(getActivity(), SplashScreen.class);
                        getActivity().startActivity(myIntent);

                        dismiss();
                    }
                });

                break;

            case NO_ONLINE_BOOKING_SPA_DIALOG:
                mBuilder.setMessage(R.string.no_online_book_spa);
                break;

            case NO_ONLINE_BOOKING_SPA_GUEST_DIALOG:
                mBuilder.setMessage(R.string.no_online_book_spa_guest);
                break;

            case WRONG_COUNTRY_CODE_DIALOG:
                mBuilder.setMessage(R.string.wrong_country_code);
                break;

            case FCM_NEW_EMAIL_DIALOG:
                mBuilder.setMessage(R.string.you_received_new_mail_text);

                mBuilder.setPositiveButton(R.string.view_emails_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // View emails closes the dialog first and then calls
                        // onNeutralButtonClick(76). With no listener set, this handler does
                        // nothing and the dialog closes only through the AlertDialog's own button
                        // handling.
                        if (mCallback != null) {
                            dismiss();
                            mCallback.onNeutralButtonClick(mDialogId);
                        }
                    }
                });

                mBuilder.setNegativeButton(R.string.close_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                });
                break;

            case NO_CANCELLATION_REASON_DIALOG:
                mBuilder.setMessage(R.string.no_cancellation_reason_selected);
                break;

            case INVALID_PASSWORD_LENGTH_DIALOG:
                mBuilder.setMessage(R.string.invalid_password_length_text);
                break;

            case PUSH_NOTIFICATION_PERMISSION_DIALOG:
                mBuilder.setMessage(R.string.push_notification_permission);

                // ALLOW reports onPositiveButtonClick(79) and NOT ALLOW reports
                // onNegativeButtonClick(79), so the listener gets a distinct callback for each
                // choice.
                mBuilder.setPositiveButton("ALLOW", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (mCallback != null) {
                            mCallback.onPositiveButtonClick(mDialogId);
                        }
                    }
                });

                mBuilder.setNegativeButton("NOT ALLOW", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCallback != null) {
                            mCallback.onNegativeButtonClick(mDialogId);
                        }
                    }
                });
                break;

            case FAIL_SETTINGS_CHANGE_DIALOG:
                mBuilder.setMessage(R.string.fail_notif_change_text);
                break;

            case ALREADY_CANCELED_ROOM_DIALOG:
                mBuilder.setMessage(R.string.already_canceled_room_dialog);
                break;

            case CONFIRM_DIALOG:
                mBuilder.setMessage(R.string.confirmation_dialog);
                break;

            case WRITE_EXTERNAL_STORAGE_DENIED:
                // Literal text rather than a string resource, as are the messages for EMAIL_TOKEN
                // and EMAIL_PASSWORD_INCORRECT below.
                mBuilder.setMessage("Permission denied. Cannot save image.");
                break;

            case SUCCESS_RESERVATION_EDIT_DIALOG:
                if (mMessage != null)
                    mBuilder.setMessage(mMessage);

                // Same OK handler as SUCCESS_RESERVATION_DIALOG, reporting 84 instead of 55.
                mBuilder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (mCallback != null) {
                                    mCallback.onPositiveButtonClick(mDialogId);
                                }
                            }
                        });
                break;

            case EMAIL_TOKEN:
                mBuilder.setMessage("sorry that email address is already used");
                break;

            case EMAIL_PASSWORD_INCORRECT:
                mBuilder.setMessage("Incorrect Email or Password");
                break;

            case FAIL_RECOVER_PASSWORD_NOT_CONFIRMED_USER_DIALOG:
                mBuilder.setMessage(R.string.fail_recover_password_not_confirmed_user_dialog);
                break;

            case FAIL_EMAIL_CONFIRMATION:
                mBuilder.setMessage(R.string.fail_email_confirmation);
                break;
        }

        // Runs after the switch, so the final dialog closes on back press.
        mBuilder.setCancelable(true);

        AlertDialog dialog = mBuilder.create();
        // Acts on the built dialog, so it must follow create(). A touch outside the dialog then
        // closes it.
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    /**
     * Returns whichever listener was last set, or null if none was.
     */
    public DialogClickListener getmCallback() {
        return mCallback;
    }

    /**
     * Takes effect for any click made after this call, even on a dialog already showing. The
     * listener is not in the arguments, so a recreated fragment starts with none until this is
     * called again.
     */
    public void setmCallback(DialogClickListener mCallback) {
        this.mCallback = mCallback;
    }

    public String getmMessage() {
        return mMessage;
    }

    /**
     * Must be called before onCreateDialog for the message-driven ids. Reassigning the field later
     * does not change a dialog already built, because the builder already holds the earlier
     * string.
     */
    public void setmMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    /**
     * The int each method receives is the dialog id constant taken from mDialogId, not an Android
     * resource id, so one listener can serve several dialogs by switching on it.
     */
    public interface DialogClickListener {
        /**
         * Called by the confirming button of REGISTER, both delete confirmations, both table
         * bookings, FILL_PROFILE, SIGN_IN_PROFILE, ROOM_UPGRADE, both reservation successes and
         * PUSH_NOTIFICATION_PERMISSION.
         */
        public void onPositiveButtonClick(int dialogResourceId);

        /**
         * Called by the Sign in buttons of REGISTER_DIALOG and SIGN_IN_DIALOG, by
         * ROOM_UPGRADE_CONFIRMATION_DIALOG's ok_text button and by FCM_NEW_EMAIL_DIALOG's View
         * emails button.
         */
        public void onNeutralButtonClick(int dialogResourceId);

        /**
         * Only the NOT ALLOW button of PUSH_NOTIFICATION_PERMISSION_DIALOG calls this. Cancel
         * buttons elsewhere dismiss without it.
         */
        public void onNegativeButtonClick(int dialogResourceId);
    }
}
