package io.pelradex.sdk;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int decelerate_cubic = 2130771980;
        // Styled Animations
        public static final int md_styled_slide_down_fast = 2130771981;
        public static final int md_styled_slide_down_normal = 2130771982;
        public static final int md_styled_slide_down_slow = 2130771983;
        public static final int md_styled_slide_up_fast = 2130771984;
        public static final int md_styled_slide_up_normal = 2130771985;
        public static final int md_styled_slide_up_slow = 2130771986;
        public static final int md_styled_zoom_in = 2130771987;
        public static final int md_styled_zoom_out = 2130771988;
        public static final int popup_enter = 2130771989;
        public static final int popup_exit = 2130771990;

        private anim() {
        }
    }

    public static final class attr {
        /**
         * Primary color for checked state
         */
        public static final int color_checked = 2130837602;
        /**
         * Checkmark color when checked
         */
        public static final int color_tick = 2130837603;
        /**
         * Background color when unchecked
         */
        public static final int color_unchecked = 2130837604;
        /**
         * Border color when unchecked
         */
        public static final int color_unchecked_stroke = 2130837605;
        /**
         * Duration of animation to finish checkmark.
         */
        public static final int duration = 2130837635;
        public static final int md_background_color = 2130837700;
        public static final int md_btn_ripple_color = 2130837704;
        public static final int md_btn_stacked_selector = 2130837705;
        public static final int md_btnstacked_gravity = 2130837706;
        public static final int md_buttons_gravity = 2130837707;
        public static final int md_content_color = 2130837708;
        public static final int md_content_gravity = 2130837709;
        /**
         * The theme base, dark or light.
         */
        public static final int md_dark_theme = 2130837710;
        public static final int md_divider = 2130837711;
        public static final int md_divider_color = 2130837712;
        public static final int md_icon = 2130837713;
        /**
         * Whether or not to limit the size of the icon based on the maximum dimensions
         * which default to bitmap density
         */
        public static final int md_icon_limit_icon_to_default_size = 2130837714;
        /**
         * The maximum size of the icon. Supports pixel values. Defaults to launcher icon
         * size.
         */
        public static final int md_icon_max_size = 2130837715;
        public static final int md_item_color = 2130837716;
        public static final int md_items_gravity = 2130837717;
        public static final int md_link_color = 2130837718;
        public static final int md_list_selector = 2130837719;
        /**
         * A file path to the font to use for medium text, like on the title. This font is
         * also used for the positive and negative action button text.
         */
        public static final int md_medium_font = 2130837720;
        public static final int md_negative_color = 2130837721;
        public static final int md_neutral_color = 2130837722;
        public static final int md_positive_color = 2130837723;
        /**
         * Boolean attribute that when set removes the top and bottom paddings from the
         * root view when there is no title and no buttons.
         */
        public static final int md_reduce_padding_no_title_no_buttons = 2130837724;
        /**
         * A file path to the font to use for regular text content, such as lists.
         */
        public static final int md_regular_font = 2130837725;
        public static final int md_title_color = 2130837726;
        public static final int md_title_gravity = 2130837727;
        /**
         * The widget color is applied to checkboxes, radiobuttons, seekbars, text field
         * underlines, and progress bars.
         */
        public static final int md_widget_color = 2130837728;
        public static final int md_btn_negative_selector = 2130837701;
        public static final int md_btn_neutral_selector = 2130837702;
        public static final int md_btn_positive_selector = 2130837703;
        /**
         * Stroke width of the checkbox border
         */
        public static final int stroke_width = 2130837777;

        private attr() {
        }
    }

    public static final class color {
        public static final int material_grey_900 = 2130968682;
        public static final int mb_blue = 2130968683;
        public static final int mb_blue_dark = 2130968684;
        public static final int mb_gray = 2130968685;
        public static final int md_btn_selected = 2130968686;
        public static final int md_btn_selected_dark = 2130968687;
        public static final int md_divider_black = 2130968688;
        public static final int md_divider_white = 2130968689;
        public static final int md_material_blue_600 = 2130968690;
        public static final int notification_message_black = 2130968693;
        public static final int notification_message_white = 2130968694;
        public static final int notification_title_black = 2130968695;
        public static final int notification_title_white = 2130968696;
        // Material Dark Color
        public static final int primary_material_dark = 2130968699;
        public static final int rejectColor = 2130968705;
        public static final int backgroundColor = 2130968610;
        public static final int backgroundColorDark = 2130968611;
        public static final int colorPrimary = 2130968632;
        public static final int pelradexColor = 2130968652;

        private color() {
        }
    }

    public static final class dimen {
        // Circular Progress Bar
        public static final int circular_progress_border = 2131034196;
        public static final int mb_corner_radius_2 = 2131034243;
        public static final int md_action_corner_radius = 2131034244;
        public static final int md_bg_corner_radius = 2131034245;
        public static final int md_button_frame_vertical_padding = 2131034246;
        public static final int md_button_height = 2131034247;
        public static final int md_button_inset_horizontal = 2131034248;
        public static final int md_button_inset_vertical = 2131034249;
        public static final int md_button_min_width = 2131034250;
        public static final int md_button_padding_frame_side = 2131034251;
        public static final int md_button_padding_horizontal = 2131034252;
        public static final int md_button_padding_horizontal_internalexternal = 2131034253;
        public static final int md_button_padding_vertical = 2131034254;
        public static final int md_button_textpadding_horizontal = 2131034255;
        public static final int md_button_textsize = 2131034256;
        public static final int md_content_padding_bottom = 2131034257;
        public static final int md_content_padding_top = 2131034258;
        public static final int md_content_textsize = 2131034259;
        public static final int md_dialog_frame_margin = 2131034260;
        public static final int md_dialog_horizontal_margin = 2131034261;
        public static final int md_dialog_max_width = 2131034262;
        public static final int md_dialog_vertical_margin = 2131034263;
        public static final int md_divider_height = 2131034264;
        public static final int md_icon_margin = 2131034265;
        public static final int md_icon_max_size = 2131034266;
        public static final int md_listitem_control_margin = 2131034267;
        public static final int md_listitem_height = 2131034268;
        public static final int md_listitem_margin_left = 2131034269;
        public static final int md_listitem_textsize = 2131034270;
        public static final int md_listitem_vertical_margin = 2131034271;
        public static final int md_listitem_vertical_margin_choice = 2131034272;
        public static final int md_neutral_button_margin = 2131034273;
        public static final int md_notitle_vertical_padding = 2131034274;
        public static final int md_notitle_vertical_padding_more = 2131034275;
        public static final int md_simplelistitem_padding_top = 2131034276;
        // Styled Dialogs sizes
        public static final int md_styled_dialog_header = 2131034277;
        public static final int md_styled_pic_size = 2131034278;
        public static final int md_styled_text_description = 2131034279;
        public static final int md_styled_text_title = 2131034280;
        public static final int md_title_frame_margin_bottom = 2131034281;
        public static final int md_title_frame_margin_bottom_less = 2131034282;
        public static final int md_title_textsize = 2131034283;

        private dimen() {
        }
    }

    public static final class drawable {
        // Accept Button
        public static final int accept_button = 2131099742;
        public static final int accept_button_highlight = 2131099743;
        public static final int app_rating_empty = 2131099744;
        public static final int app_rating_full = 2131099745;
        public static final int md_btn_selected = 2131099819;
        public static final int md_btn_selected_dark = 2131099820;
        public static final int md_btn_selector = 2131099821;
        public static final int md_btn_selector_dark = 2131099822;
        public static final int md_btn_selector_ripple = 2131099823;
        public static final int md_btn_selector_ripple_dark = 2131099824;
        public static final int md_btn_shape = 2131099825;
        public static final int md_item_selected = 2131099826;
        public static final int md_item_selected_dark = 2131099827;
        public static final int md_selector = 2131099828;
        public static final int md_selector_dark = 2131099829;
        public static final int md_transparent = 2131099830;
        // Permission Header
        public static final int permission_deny_header = 2131099844;
        public static final int permission_header = 2131099845;
        // Privacy Policy Arrow
        public static final int privacy_policy_arrow = 2131099846;
        public static final int privacy_policy_landscape = 2131099847;
        public static final int privacy_policy_portrait = 2131099848;
        public static final int warning_icon = 2131099853;
        public static final int custom_corners = 2131099797;

        private drawable() {
        }
    }

    public static final class id {
        public static final int ageGateDescription = 2131165212;
        // Age Gate
        public static final int ageGateDescriptionView = 2131165213;
        public static final int ageGateFirstChoiceButton = 2131165214;
        public static final int ageGateImage = 2131165215;
        public static final int ageGateLayout = 2131165216;
        public static final int ageGateQuestion = 2131165217;
        public static final int ageGateRejectMessage = 2131165218;
        public static final int ageGateSecondChoiceButton = 2131165219;
        public static final int ageGateThirdChoiceButton = 2131165220;
        public static final int appRateButtonLater = 2131165224;
        public static final int appRateButtonLayout = 2131165225;
        public static final int appRateButtonReject = 2131165226;
        public static final int appRateDescriptionView = 2131165227;
        public static final int appRateImage = 2131165228;
        public static final int appRateLayout = 2131165229;
        public static final int appRateMessage = 2131165230;
        public static final int appRateStarsLayout = 2131165231;
        // Center on Screen
        public static final int center = 2131165243;
        // Custom Notification
        public static final int customNotificationLayout = 2131165254;
        public static final int end = 2131165262;
        public static final int fiveStarRate = 2131165268;
        public static final int fiveStarRateEmpty = 2131165269;
        public static final int fourStarRate = 2131165271;
        public static final int fourStarRateEmpty = 2131165272;
        public static final int main_content = 2131165318;
        public static final int md_buttonDefaultNegative = 2131165319;
        public static final int md_buttonDefaultNeutral = 2131165320;
        public static final int md_buttonDefaultPositive = 2131165321;
        public static final int md_content = 2131165322;
        public static final int md_contentScrollView = 2131165323;
        public static final int md_customViewFrame = 2131165324;
        public static final int md_icon = 2131165325;
        public static final int md_promptCheckbox = 2131165326;
        public static final int md_root = 2131165327;
        public static final int md_styled_dialog_custom_view = 2131165328;
        public static final int md_styled_dialog_description = 2131165329;
        public static final int md_styled_dialog_divider = 2131165330;
        public static final int md_styled_dialog_title = 2131165331;
        public static final int md_styled_header = 2131165332;
        public static final int md_styled_header_color = 2131165333;
        public static final int md_styled_header_pic = 2131165334;
        public static final int md_title = 2131165335;
        public static final int md_titleFrame = 2131165336;
        public static final int notificationAppIconImage = 2131165343;
        public static final int notificationImage = 2131165344;
        public static final int notificationMessage = 2131165345;
        public static final int notificationTitle = 2131165346;
        public static final int oneStarRate = 2131165350;
        public static final int oneStarRateEmpty = 2131165351;
        public static final int privacyPolicyAcceptButton = 2131165353;
        public static final int privacyPolicyAcceptButtonLayout = 2131165354;
        public static final int privacyPolicyAcceptCheckBox = 2131165355;
        public static final int privacyPolicyAcceptSaveSettingsLayout = 2131165356;
        public static final int privacyPolicyArrow = 2131165357;
        public static final int privacyPolicyButtonLayout = 2131165358;
        public static final int privacyPolicyContainer = 2131165359;
        public static final int privacyPolicyDescription = 2131165360;
        // Privacy Policy IDs
        public static final int privacyPolicyDescriptionView = 2131165361;
        public static final int privacyPolicyImage = 2131165362;
        // Info Layout
        public static final int privacyPolicyInfoDescription = 2131165363;
        public static final int privacyPolicyInfoOkButton = 2131165364;
        public static final int privacyPolicyInfoOkButtonLayout = 2131165365;
        public static final int privacyPolicyLayout = 2131165366;
        public static final int privacyPolicyLearnMoreButton = 2131165367;
        public static final int privacyPolicyPartnerLink = 2131165368;
        public static final int privacyPolicyPartnerName = 2131165369;
        public static final int privacyPolicyPartnersList = 2131165370;
        public static final int privacyPolicyPersonalisedAdsTextView = 2131165371;
        public static final int privacyPolicyPersonalisedContentTextView = 2131165372;
        public static final int privacyPolicyPersonalizedAdsCheckBox = 2131165373;
        public static final int privacyPolicyPersonalizedAdsLayout = 2131165374;
        public static final int privacyPolicyPersonalizedContentCheckBox = 2131165375;
        // Personalized Content Layout and Ads
        public static final int privacyPolicyPersonalizedContentLayout = 2131165376;
        public static final int privacyPolicyRememberSettingsCheckBox = 2131165377;
        // Remember Settings Layout
        public static final int privacyPolicyRememberSettingsLayout = 2131165378;
        public static final int privacyPolicyRememberSettingsTextView = 2131165379;
        public static final int privacyPolicySaveSettingsButton = 2131165380;
        public static final int privacyPolicySaveSettingsButtonLayout = 2131165381;
        public static final int privacyPolicySettings = 2131165382;
        public static final int privacyPolicySettingsDescription = 2131165383;
        // Settings Layout
        public static final int privacyPolicySettingsLayout = 2131165384;
        public static final int privacyPolicySettingsTitle = 2131165385;
        public static final int privacyPolicySocialMediaCheckBox = 2131165386;
        // Social Media Layout
        public static final int privacyPolicySocialMediaLayout = 2131165387;
        public static final int privacyPolicySocialMediaTextView = 2131165388;
        public static final int privacyPolicyTermsButton = 2131165389;
        public static final int privacyPolicyUnderstandHowCheckBox = 2131165390;
        // Understand How Layout
        public static final int privacyPolicyUnderstandHowLayout = 2131165391;
        public static final int privacyPolicyUnderstandHowTextView = 2131165392;
        public static final int start = 2131165424;
        public static final int threeStarRate = 2131165435;
        public static final int threeStarRateEmpty = 2131165436;
        public static final int twoStarRate = 2131165443;
        public static final int twoStarRateEmpty = 2131165444;
        public static final int warningIcon = 2131165448;

        private id() {
        }
    }

    public static final class layout {
        // Age Gate layout
        public static final int activity_age_gate = 2131296284;
        public static final int activity_app_rate = 2131296285;
        public static final int activity_privacy_policy = 2131296286;
        public static final int banner_layout = 2131296287;
        // Custom Notification Layout
        public static final int custom_notification = 2131296290;
        public static final int fragment_privacy_policy_info = 2131296291;
        public static final int fragment_privacy_policy_main = 2131296292;
        public static final int fragment_privacy_policy_settings = 2131296293;
        public static final int list_privacy_policy_partners_item = 2131296301;
        public static final int md_dialog_basic = 2131296303;
        public static final int md_dialog_basic_check = 2131296304;
        public static final int md_dialog_custom = 2131296305;
        public static final int md_stub_actionbuttons = 2131296306;
        public static final int md_stub_titleframe = 2131296307;
        public static final int style_dialog_header_icon = 2131296319;
        public static final int style_dialog_header_title = 2131296320;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131427368;
        public static final int contact_fragment_title = 2131427390;
        public static final int request_list_activity_title = 2131427398;
        public static final int support_activity_title = 2131427408;

        private string() {
        }
    }

    public static final class style {
        public static final int MD_ActionButton = 2131493029;
        // Action Button TextAppearance
        public static final int MD_ActionButton_Text = 2131493030;
        public static final int MD_ActionButtonStacked = 2131493031;
        public static final int MD_Dark = 2131493032;
        public static final int MD_Light = 2131493033;
        public static final int MD_WindowAnimation = 2131493034;
        // Base TextAppearance
        public static final int MaterialStyledDialogs_Description = 2131493035;
        public static final int MaterialStyledDialogs_DialogAnimationFast = 2131493036;
        public static final int MaterialStyledDialogs_DialogAnimationNormal = 2131493037;
        public static final int MaterialStyledDialogs_DialogAnimationSlow = 2131493038;
        public static final int MaterialStyledDialogs_Divider = 2131493039;
        public static final int MaterialStyledDialogs_Title = 2131493040;
        public static final int MaterialStyledDialogs_TitleHeader = 2131493041;
        public static final int Theme_IAPTheme = 2131493146;
        public static final int Theme_MMTransparent = 2131493147;
        public static final int Theme_Transparent = 2131493148;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] MDRootLayout = {2130837724};
        public static final int[] SmoothCheckBox = {R.attr.color_checked, R.attr.color_tick, R.attr.color_unchecked, R.attr.color_unchecked_stroke, R.attr.duration, R.attr.stroke_width};
        public static final int MDRootLayout_md_reduce_padding_no_title_no_buttons = 0;
        public static final int SmoothCheckBox_color_checked = 0;
        public static final int SmoothCheckBox_color_tick = 1;
        public static final int SmoothCheckBox_color_unchecked = 2;
        public static final int SmoothCheckBox_color_unchecked_stroke = 3;
        public static final int SmoothCheckBox_duration = 4;
        public static final int SmoothCheckBox_stroke_width = 5;

        private styleable() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 2131623937;

        private xml() {
        }
    }
}
