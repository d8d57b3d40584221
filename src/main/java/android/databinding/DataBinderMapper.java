/*
 * Maps Android layout resource ids and root-view tag strings to data-binding objects for the app's
 * layouts. getLayoutId turns a tag string into a layout id, getDataBinder turns that id plus the
 * inflated root view into the matching binding, and convertBrIdToString turns a small integer id
 * into a key name through a one-entry table. Most layouts are bound through a static bind call on
 * their binding class, but the two layouts with large and xlarge variants read the view tag again
 * to pick which class to construct. The class keeps no instance state, so its methods can be
 * called in any order.
 */
package android.databinding;

import android.view.View;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.databinding.ActivityChatBinding;
import com.app.fluttr.makeyourmove.databinding.ActivityHomeBinding;
import com.app.fluttr.makeyourmove.databinding.ActivityLoginBinding;
import com.app.fluttr.makeyourmove.databinding.ActivitySearchBinding;
import com.app.fluttr.makeyourmove.databinding.ActivitySettingsBinding;
import com.app.fluttr.makeyourmove.databinding.EditUserProfileBinding;
import com.app.fluttr.makeyourmove.databinding.FragmentAccountSettingsBinding;
import com.app.fluttr.makeyourmove.databinding.FragmentAddFansBinding;
import com.app.fluttr.makeyourmove.databinding.FragmentApprovedFansBinding;
import com.app.fluttr.makeyourmove.databinding.FragmentBeginTutorialBinding;
import com.app.fluttr.makeyourmove.databinding.FragmentBlockUsersBinding;
import com.app.fluttr.makeyourmove.databinding.FragmentBlockedDeletedByAdminBinding;
import com.app.fluttr.makeyourmove.databinding.FragmentChatBinding;
import com.app.fluttr.makeyourmove.databinding.FragmentCongratulationsBindingImpl;
import com.app.fluttr.makeyourmove.databinding.FragmentCongratulationsBindingLargeImpl;
import com.app.fluttr.makeyourmove.databinding.FragmentCongratulationsBindingXlargeImpl;
import com.app.fluttr.makeyourmove.databinding.FragmentDeactivateAccBinding;
import com.app.fluttr.makeyourmove.databinding.FragmentEditProfileSaveAlertBinding;
import com.app.fluttr.makeyourmove.databinding.FragmentFacebookGalleryBinding;
import com.app.fluttr.makeyourmove.databinding.FragmentForgotPassBinding;
import com.app.fluttr.makeyourmove.databinding.FragmentGeneralNameEditBinding;
import com.app.fluttr.makeyourmove.databinding.FragmentGeneralSettingBinding;
import com.app.fluttr.makeyourmove.databinding.FragmentIntersectingZoneBinding;
import com.app.fluttr.makeyourmove.databinding.FragmentLogInBinding;
import com.app.fluttr.makeyourmove.databinding.FragmentNotificationsBinding;
import com.app.fluttr.makeyourmove.databinding.FragmentNotificationsSettingsBinding;
import com.app.fluttr.makeyourmove.databinding.FragmentReportPostBinding;
import com.app.fluttr.makeyourmove.databinding.FragmentRequestBindingImpl;
import com.app.fluttr.makeyourmove.databinding.FragmentRequestBindingLargeImpl;
import com.app.fluttr.makeyourmove.databinding.FragmentRequestBindingXlargeImpl;
import com.app.fluttr.makeyourmove.databinding.FragmentRequestFansBinding;
import com.app.fluttr.makeyourmove.databinding.FragmentSearchBinding;
import com.app.fluttr.makeyourmove.databinding.FragmentSignUpBirthdayBinding;
import com.app.fluttr.makeyourmove.databinding.FragmentSignUpEmailFrgamentBinding;
import com.app.fluttr.makeyourmove.databinding.FragmentSignUpGenderBinding;
import com.app.fluttr.makeyourmove.databinding.FragmentSignUpImageUploadBinding;
import com.app.fluttr.makeyourmove.databinding.FragmentSignUpLoginBinding;
import com.app.fluttr.makeyourmove.databinding.FragmentSignUpNameBinding;
import com.app.fluttr.makeyourmove.databinding.FragmentSignUpNumberBinding;
import com.app.fluttr.makeyourmove.databinding.FragmentSignUpOtpBinding;
import com.app.fluttr.makeyourmove.databinding.FragmentSignUpPasswordBinding;
import com.app.fluttr.makeyourmove.databinding.FragmentUserPictureBinding;
import com.app.fluttr.makeyourmove.databinding.FragmentUserProfileDialogBinding;
import com.app.fluttr.makeyourmove.databinding.FragmentZoneActiveUsersBinding;
import com.app.fluttr.makeyourmove.databinding.FragmentZoneDetailBinding;
import com.app.fluttr.makeyourmove.databinding.FragmentZoneFansFeedBinding;
import com.app.fluttr.makeyourmove.databinding.ItemBlockedUserBinding;
import com.app.fluttr.makeyourmove.databinding.ItemFbGalleryBinding;
import com.app.fluttr.makeyourmove.databinding.ItemLikedByBinding;
import com.app.fluttr.makeyourmove.databinding.ItemNonExistingUserBinding;
import com.app.fluttr.makeyourmove.databinding.ItemNotificationBinding;
import com.app.fluttr.makeyourmove.databinding.ItemPendingFansBinding;
import com.app.fluttr.makeyourmove.databinding.ItemSearchBinding;
import com.app.fluttr.makeyourmove.databinding.ItemZoneActiveUserBinding;
import com.app.fluttr.makeyourmove.databinding.ItemZoneBinding;
import com.app.fluttr.makeyourmove.databinding.LowerBarBinding;
import com.app.fluttr.makeyourmove.databinding.ProfileImageBinding;
import com.app.fluttr.makeyourmove.databinding.ToolbarBinding;

/**
 * Package-private mapper with one public no-argument constructor; each lookup is a pure switch
 * over constants, so one instance can serve every layout.
 */
class DataBinderMapper {
  final static int TARGET_MIN_SDK = 17;

  public DataBinderMapper() {
  }

  /**
   * Builds the binding for a single-root layout by switching on layoutId and delegating to the
   * binding class for that layout. The view must be the root of the inflated layout, because the
   * bind calls and the variant constructors are handed this view directly. An id that matches no
   * case leaves binding at null, so callers must treat a null result as "layout not handled here".
   * The two layouts with screen-size variants can throw instead of returning null, as described at
   * those cases.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Starts as null so that the single return at the end yields null for any layout id the switch
    // does not list.
    ViewDataBinding binding = null;
    // Case labels such as R.layout.activity_chat must be compile-time constants for a Java switch,
    // so this method relies on the R.layout fields being final int constants.
    switch(layoutId) {
      case  R.layout.activity_chat:
        binding = ActivityChatBinding.bind(view, bindingComponent);
        break;
      case  R.layout.activity_home:
        binding = ActivityHomeBinding.bind(view, bindingComponent);
        break;
      case  R.layout.activity_login:
        binding = ActivityLoginBinding.bind(view, bindingComponent);
        break;
      case  R.layout.activity_search:
        binding = ActivitySearchBinding.bind(view, bindingComponent);
        break;
      case  R.layout.activity_settings:
        binding = ActivitySettingsBinding.bind(view, bindingComponent);
        break;
      case  R.layout.edit_user_profile:
        binding = EditUserProfileBinding.bind(view, bindingComponent);
        break;
      case  R.layout.fragment_account_settings:
        binding = FragmentAccountSettingsBinding.bind(view, bindingComponent);
        break;
      case  R.layout.fragment_add_fans:
        binding = FragmentAddFansBinding.bind(view, bindingComponent);
        break;
      case  R.layout.fragment_approved_fans:
        binding = FragmentApprovedFansBinding.bind(view, bindingComponent);
        break;
      case  R.layout.fragment_begin_tutorial:
        binding = FragmentBeginTutorialBinding.bind(view, bindingComponent);
        break;
      case  R.layout.fragment_block_users:
        binding = FragmentBlockUsersBinding.bind(view, bindingComponent);
        break;
      case  R.layout.fragment_blocked_deleted_by_admin:
        binding = FragmentBlockedDeletedByAdminBinding.bind(view, bindingComponent);
        break;
      case  R.layout.fragment_chat:
        binding = FragmentChatBinding.bind(view, bindingComponent);
        break;
      // fragment_congratulations exists in three resource folders (default, large, xlarge) sharing
      // one layout id, so the id alone cannot tell which variant was inflated; the root view's tag
      // carries the folder and decides the binding class.
      case  R.layout.fragment_congratulations: {
        final Object tag = view.getTag();
        // A root view with no tag cannot be matched to a variant, so this fails fast with a
        // RuntimeException rather than returning null and being mistaken for an unknown layout.
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        // The tag is compared as text through toString. For example, a view tagged
        // "layout-xlarge/fragment_congratulations_0" gets
        // FragmentCongratulationsBindingXlargeImpl, and a plain
        // "layout/fragment_congratulations_0" gets FragmentCongratulationsBindingImpl. Here each
        // variant class is constructed directly with the component and view, unlike the static
        // bind calls used by the single-variant layouts.
        switch(tag.toString()) {
          case "layout/fragment_congratulations_0": {
            binding = new FragmentCongratulationsBindingImpl(bindingComponent, view);
            break;
          }
          case "layout-xlarge/fragment_congratulations_0": {
            binding = new FragmentCongratulationsBindingXlargeImpl(bindingComponent, view);
            break;
          }
          case "layout-large/fragment_congratulations_0": {
            binding = new FragmentCongratulationsBindingLargeImpl(bindingComponent, view);
            break;
          }
          // Any other tag, including a tag from a different layout or a different folder
          // qualifier, is rejected with IllegalArgumentException naming the received tag, so a
          // layout and tag that disagree never yield a mismatched binding.
          default:
            throw new IllegalArgumentException("The tag for fragment_congratulations is invalid. Received: " + tag);
        }
        // Leaves the outer switch once a variant binding has been assigned; without it, control
        // would fall into the fragment_deactivate_acc case and overwrite the binding.
        break;
      }
      case  R.layout.fragment_deactivate_acc:
        binding = FragmentDeactivateAccBinding.bind(view, bindingComponent);
        break;
      case  R.layout.fragment_edit_profile_save_alert:
        binding = FragmentEditProfileSaveAlertBinding.bind(view, bindingComponent);
        break;
      case  R.layout.fragment_facebook_gallery:
        binding = FragmentFacebookGalleryBinding.bind(view, bindingComponent);
        break;
      case  R.layout.fragment_forgot_pass:
        binding = FragmentForgotPassBinding.bind(view, bindingComponent);
        break;
      case  R.layout.fragment_general_name_edit:
        binding = FragmentGeneralNameEditBinding.bind(view, bindingComponent);
        break;
      case  R.layout.fragment_general_setting:
        binding = FragmentGeneralSettingBinding.bind(view, bindingComponent);
        break;
      case  R.layout.fragment_intersecting_zone:
        binding = FragmentIntersectingZoneBinding.bind(view, bindingComponent);
        break;
      case  R.layout.fragment_log_in:
        binding = FragmentLogInBinding.bind(view, bindingComponent);
        break;
      case  R.layout.fragment_notifications:
        binding = FragmentNotificationsBinding.bind(view, bindingComponent);
        break;
      case  R.layout.fragment_notifications_settings:
        binding = FragmentNotificationsSettingsBinding.bind(view, bindingComponent);
        break;
      case  R.layout.fragment_report_post:
        binding = FragmentReportPostBinding.bind(view, bindingComponent);
        break;
      // fragment_request has the same three-folder layout as fragment_congratulations and follows
      // the same tag-driven choice; the case order inside differs but has no effect, since each
      // tag string matches at most one case.
      case  R.layout.fragment_request: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        // For example, "layout-large/fragment_request_0" constructs
        // FragmentRequestBindingLargeImpl and "layout/fragment_request_0" constructs
        // FragmentRequestBindingImpl.
        switch(tag.toString()) {
          case "layout-large/fragment_request_0": {
            binding = new FragmentRequestBindingLargeImpl(bindingComponent, view);
            break;
          }
          case "layout/fragment_request_0": {
            binding = new FragmentRequestBindingImpl(bindingComponent, view);
            break;
          }
          case "layout-xlarge/fragment_request_0": {
            binding = new FragmentRequestBindingXlargeImpl(bindingComponent, view);
            break;
          }
          // Same rejection rule as for fragment_congratulations: an unrecognised tag throws
          // instead of returning null.
          default:
            throw new IllegalArgumentException("The tag for fragment_request is invalid. Received: " + tag);
        }
        break;
      }
      case  R.layout.fragment_request_fans:
        binding = FragmentRequestFansBinding.bind(view, bindingComponent);
        break;
      case  R.layout.fragment_search:
        binding = FragmentSearchBinding.bind(view, bindingComponent);
        break;
      case  R.layout.fragment_sign_up_birthday:
        binding = FragmentSignUpBirthdayBinding.bind(view, bindingComponent);
        break;
      case  R.layout.fragment_sign_up_email_frgament:
        binding = FragmentSignUpEmailFrgamentBinding.bind(view, bindingComponent);
        break;
      case  R.layout.fragment_sign_up_gender:
        binding = FragmentSignUpGenderBinding.bind(view, bindingComponent);
        break;
      case  R.layout.fragment_sign_up_image_upload:
        binding = FragmentSignUpImageUploadBinding.bind(view, bindingComponent);
        break;
      case  R.layout.fragment_sign_up_login:
        binding = FragmentSignUpLoginBinding.bind(view, bindingComponent);
        break;
      case  R.layout.fragment_sign_up_name:
        binding = FragmentSignUpNameBinding.bind(view, bindingComponent);
        break;
      case  R.layout.fragment_sign_up_number:
        binding = FragmentSignUpNumberBinding.bind(view, bindingComponent);
        break;
      case  R.layout.fragment_sign_up_otp:
        binding = FragmentSignUpOtpBinding.bind(view, bindingComponent);
        break;
      case  R.layout.fragment_sign_up_password:
        binding = FragmentSignUpPasswordBinding.bind(view, bindingComponent);
        break;
      case  R.layout.fragment_user_picture:
        binding = FragmentUserPictureBinding.bind(view, bindingComponent);
        break;
      case  R.layout.fragment_user_profile_dialog:
        binding = FragmentUserProfileDialogBinding.bind(view, bindingComponent);
        break;
      case  R.layout.fragment_zone_active_users:
        binding = FragmentZoneActiveUsersBinding.bind(view, bindingComponent);
        break;
      case  R.layout.fragment_zone_detail:
        binding = FragmentZoneDetailBinding.bind(view, bindingComponent);
        break;
      case  R.layout.fragment_zone_fans_feed:
        binding = FragmentZoneFansFeedBinding.bind(view, bindingComponent);
        break;
      case  R.layout.item_blocked_user:
        binding = ItemBlockedUserBinding.bind(view, bindingComponent);
        break;
      case  R.layout.item_fb_gallery:
        binding = ItemFbGalleryBinding.bind(view, bindingComponent);
        break;
      case  R.layout.item_liked_by:
        binding = ItemLikedByBinding.bind(view, bindingComponent);
        break;
      case  R.layout.item_non_existing_user:
        binding = ItemNonExistingUserBinding.bind(view, bindingComponent);
        break;
      case  R.layout.item_notification:
        binding = ItemNotificationBinding.bind(view, bindingComponent);
        break;
      case  R.layout.item_pending_fans:
        binding = ItemPendingFansBinding.bind(view, bindingComponent);
        break;
      case  R.layout.item_search:
        binding = ItemSearchBinding.bind(view, bindingComponent);
        break;
      case  R.layout.item_zone:
        binding = ItemZoneBinding.bind(view, bindingComponent);
        break;
      case  R.layout.item_zone_active_user:
        binding = ItemZoneActiveUserBinding.bind(view, bindingComponent);
        break;
      case  R.layout.lower_bar:
        binding = LowerBarBinding.bind(view, bindingComponent);
        break;
      case  R.layout.profile_image:
        binding = ProfileImageBinding.bind(view, bindingComponent);
        break;
      case  R.layout.toolbar:
        binding = ToolbarBinding.bind(view, bindingComponent);
        break;
    }
    // Null here only ever means the layout id was not listed; the variant layouts never reach this
    // point with null because their inner defaults throw.
    return binding;
  }

  /**
   * Multi-root overload taking an array of root views; it returns null for every views array and
   * layout id.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }

  /**
   * Reverse lookup from a root-view tag string to its layout id, returning 0 when the tag is null
   * or not recognised. Several tags can give the same id: the default, large and xlarge tags of
   * fragment_congratulations and of fragment_request each return that layout's single id, so
   * getDataBinder must look at the tag again to tell the variants apart.
   */
  int getLayoutId(String tag) {
    // A null tag returns 0 before hashCode is called, which would otherwise throw a
    // NullPointerException.
    if (tag == null) {
      return 0;
    }
    // Switching on String.hashCode narrows the tag to at most one candidate with a single int
    // comparison; each case label is the hashCode of the string tested inside that case.
    final int hashCode = tag.hashCode();
    // Every case follows the same pattern: match the hash, confirm with equals, return the id on
    // success, otherwise break out to the final return 0.
    switch(hashCode) {
      case -2133024433: {
        // The equals check is needed because different strings can share a hash code; a tag whose
        // hash matches but whose text differs breaks out and ends at return 0 instead of returning
        // the wrong id.
        if(tag.equals("layout/fragment_approved_fans_0")) {
          return R.layout.fragment_approved_fans;
        }
        break;
      }
      case -2098746612: {
        if(tag.equals("layout/fragment_edit_profile_save_alert_0")) {
          return R.layout.fragment_edit_profile_save_alert;
        }
        break;
      }
      case -1957394353: {
        if(tag.equals("layout/fragment_begin_tutorial_0")) {
          return R.layout.fragment_begin_tutorial;
        }
        break;
      }
      case -1949654647: {
        if(tag.equals("layout/item_zone_active_user_0")) {
          return R.layout.item_zone_active_user;
        }
        break;
      }
      case -1934877743: {
        if(tag.equals("layout/fragment_deactivate_acc_0")) {
          return R.layout.fragment_deactivate_acc;
        }
        break;
      }
      // The large variant of fragment_request has its own tag and hash, yet returns the same
      // R.layout.fragment_request id as the default tag below.
      case -1900208152: {
        if(tag.equals("layout-large/fragment_request_0")) {
          return R.layout.fragment_request;
        }
        break;
      }
      case -1875548451: {
        if(tag.equals("layout/fragment_block_users_0")) {
          return R.layout.fragment_block_users;
        }
        break;
      }
      case -1874936810: {
        if(tag.equals("layout/edit_user_profile_0")) {
          return R.layout.edit_user_profile;
        }
        break;
      }
      // The default fragment_congratulations tag; its xlarge and large counterparts further down
      // return this same id.
      case -1804873572: {
        if(tag.equals("layout/fragment_congratulations_0")) {
          return R.layout.fragment_congratulations;
        }
        break;
      }
      case -1648731965: {
        if(tag.equals("layout/fragment_search_0")) {
          return R.layout.fragment_search;
        }
        break;
      }
      case -1603988510: {
        if(tag.equals("layout/fragment_sign_up_image_upload_0")) {
          return R.layout.fragment_sign_up_image_upload;
        }
        break;
      }
      case -1551482655: {
        if(tag.equals("layout/lower_bar_0")) {
          return R.layout.lower_bar;
        }
        break;
      }
      case -1503023175: {
        if(tag.equals("layout/fragment_add_fans_0")) {
          return R.layout.fragment_add_fans;
        }
        break;
      }
      case -1472537191: {
        if(tag.equals("layout/fragment_user_profile_dialog_0")) {
          return R.layout.fragment_user_profile_dialog;
        }
        break;
      }
      case -1462240956: {
        if(tag.equals("layout/fragment_sign_up_email_frgament_0")) {
          return R.layout.fragment_sign_up_email_frgament;
        }
        break;
      }
      case -1444250783: {
        if(tag.equals("layout/item_liked_by_0")) {
          return R.layout.item_liked_by;
        }
        break;
      }
      case -1344066013: {
        if(tag.equals("layout/item_notification_0")) {
          return R.layout.item_notification;
        }
        break;
      }
      case -1339457701: {
        if(tag.equals("layout/fragment_blocked_deleted_by_admin_0")) {
          return R.layout.fragment_blocked_deleted_by_admin;
        }
        break;
      }
      case -1265947405: {
        if(tag.equals("layout/fragment_chat_0")) {
          return R.layout.fragment_chat;
        }
        break;
      }
      case -1103473756: {
        if(tag.equals("layout/item_zone_0")) {
          return R.layout.item_zone;
        }
        break;
      }
      case -705441593: {
        if(tag.equals("layout/item_fb_gallery_0")) {
          return R.layout.item_fb_gallery;
        }
        break;
      }
      case -655355306: {
        // Default-folder tag of fragment_request, mapped to the same id as its large and xlarge
        // tags.
        if(tag.equals("layout/fragment_request_0")) {
          return R.layout.fragment_request;
        }
        break;
      }
      case -523987685: {
        if(tag.equals("layout/fragment_log_in_0")) {
          return R.layout.fragment_log_in;
        }
        break;
      }
      case -511809385: {
        if(tag.equals("layout/item_non_existing_user_0")) {
          return R.layout.item_non_existing_user;
        }
        break;
      }
      case -415786017: {
        if(tag.equals("layout/activity_settings_0")) {
          return R.layout.activity_settings;
        }
        break;
      }
      case -390313717: {
        if(tag.equals("layout/fragment_request_fans_0")) {
          return R.layout.fragment_request_fans;
        }
        break;
      }
      case -344660128: {
        if(tag.equals("layout/item_pending_fans_0")) {
          return R.layout.item_pending_fans;
        }
        break;
      }
      // Xlarge variant of fragment_congratulations, again resolving to the shared layout id.
      case -340666240: {
        if(tag.equals("layout-xlarge/fragment_congratulations_0")) {
          return R.layout.fragment_congratulations;
        }
        break;
      }
      case -284609810: {
        if(tag.equals("layout/fragment_general_name_edit_0")) {
          return R.layout.fragment_general_name_edit;
        }
        break;
      }
      case -237232145: {
        if(tag.equals("layout/activity_login_0")) {
          return R.layout.activity_login;
        }
        break;
      }
      case -153461424: {
        if(tag.equals("layout/fragment_account_settings_0")) {
          return R.layout.fragment_account_settings;
        }
        break;
      }
      case -135756144: {
        if(tag.equals("layout/fragment_sign_up_otp_0")) {
          return R.layout.fragment_sign_up_otp;
        }
        break;
      }
      case -131276210: {
        if(tag.equals("layout/fragment_sign_up_login_0")) {
          return R.layout.fragment_sign_up_login;
        }
        break;
      }
      case -86809391: {
        if(tag.equals("layout/profile_image_0")) {
          return R.layout.profile_image;
        }
        break;
      }
      case -54146577: {
        if(tag.equals("layout/fragment_notifications_0")) {
          return R.layout.fragment_notifications;
        }
        break;
      }
      case 11723582: {
        if(tag.equals("layout/fragment_sign_up_gender_0")) {
          return R.layout.fragment_sign_up_gender;
        }
        break;
      }
      case 40268680: {
        if(tag.equals("layout/fragment_sign_up_name_0")) {
          return R.layout.fragment_sign_up_name;
        }
        break;
      }
      case 101625572: {
        if(tag.equals("layout/activity_search_0")) {
          return R.layout.activity_search;
        }
        break;
      }
      case 143693652: {
        if(tag.equals("layout/activity_chat_0")) {
          return R.layout.activity_chat;
        }
        break;
      }
      case 293647131: {
        if(tag.equals("layout/activity_home_0")) {
          return R.layout.activity_home;
        }
        break;
      }
      case 458772704: {
        if(tag.equals("layout/item_search_0")) {
          return R.layout.item_search;
        }
        break;
      }
      case 493699322: {
        if(tag.equals("layout/fragment_sign_up_birthday_0")) {
          return R.layout.fragment_sign_up_birthday;
        }
        break;
      }
      case 512123851: {
        if(tag.equals("layout/fragment_zone_detail_0")) {
          return R.layout.fragment_zone_detail;
        }
        break;
      }
      case 516928182: {
        if(tag.equals("layout/item_blocked_user_0")) {
          return R.layout.item_blocked_user;
        }
        break;
      }
      case 519370695: {
        if(tag.equals("layout/toolbar_0")) {
          return R.layout.toolbar;
        }
        break;
      }
      case 611174854: {
        if(tag.equals("layout/fragment_sign_up_number_0")) {
          return R.layout.fragment_sign_up_number;
        }
        break;
      }
      case 612632984: {
        if(tag.equals("layout/fragment_sign_up_password_0")) {
          return R.layout.fragment_sign_up_password;
        }
        break;
      }
      case 670244041: {
        if(tag.equals("layout/fragment_zone_active_users_0")) {
          return R.layout.fragment_zone_active_users;
        }
        break;
      }
      // Xlarge variant of fragment_request; with the large and default tags this gives three tags
      // for one id.
      case 849231418: {
        if(tag.equals("layout-xlarge/fragment_request_0")) {
          return R.layout.fragment_request;
        }
        break;
      }
      // Large variant of fragment_congratulations, the third tag for that layout id.
      case 904080430: {
        if(tag.equals("layout-large/fragment_congratulations_0")) {
          return R.layout.fragment_congratulations;
        }
        break;
      }
      case 915746036: {
        if(tag.equals("layout/fragment_forgot_pass_0")) {
          return R.layout.fragment_forgot_pass;
        }
        break;
      }
      case 1260910213: {
        if(tag.equals("layout/fragment_zone_fans_feed_0")) {
          return R.layout.fragment_zone_fans_feed;
        }
        break;
      }
      case 1306378898: {
        if(tag.equals("layout/fragment_report_post_0")) {
          return R.layout.fragment_report_post;
        }
        break;
      }
      case 1577323840: {
        if(tag.equals("layout/fragment_general_setting_0")) {
          return R.layout.fragment_general_setting;
        }
        break;
      }
      case 1671676212: {
        if(tag.equals("layout/fragment_facebook_gallery_0")) {
          return R.layout.fragment_facebook_gallery;
        }
        break;
      }
      case 2053442063: {
        if(tag.equals("layout/fragment_intersecting_zone_0")) {
          return R.layout.fragment_intersecting_zone;
        }
        break;
      }
      case 2101086261: {
        if(tag.equals("layout/fragment_notifications_settings_0")) {
          return R.layout.fragment_notifications_settings;
        }
        break;
      }
      case 2112061349: {
        if(tag.equals("layout/fragment_user_picture_0")) {
          return R.layout.fragment_user_picture;
        }
        break;
      }
    }
    // Reached when no case hash matches or when a hash matches but equals fails. For example,
    // "layout/toolbar_1" differs from "layout/toolbar_0" in text, so it returns 0 whether or not
    // its hash happens to equal a listed label.
    return 0;
  }

  /**
   * Returns the key name stored at index localId in InnerBrLookup.sKeys. Any index outside the
   * array gives null instead of an ArrayIndexOutOfBoundsException.
   */
  String convertBrIdToString(int localId) {
    // With the current one-entry table, localId 0 returns "_all", while 1 or -1 fail this range
    // check and return null.
    if (localId >= 0 && localId < InnerBrLookup.sKeys.length) {
        return InnerBrLookup.sKeys[localId];
    }
    return null;
  }

  /**
   * Holds the static key table in a nested class, so the array is created only when the nested
   * class is first used, on the first convertBrIdToString call.
   */
  private static class InnerBrLookup {
    /**
     * Index 0 is the only entry; the array is static and not final, so every mapper instance reads
     * the same array.
     */
    static String[] sKeys = new String[]{
      "_all"};
  }
}
