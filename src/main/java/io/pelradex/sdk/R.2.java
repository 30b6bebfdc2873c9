package io.pelradex.sdk;

public final class R {
	
	private R () {}
	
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
		public static final int md_btn_negative_selector = 2130837701;
		public static final int md_btn_neutral_selector = 2130837702;
		public static final int md_btn_positive_selector = 2130837703;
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
		/**
		 * Stroke width of the checkbox border
		 */
		public static final int stroke_width = 2130837777;
	}

	public static final class style {

		public static final int
				MD_ActionButton = 2131493029,
				MD_ActionButtonStacked = 2131493031,

				// Action Button TextAppearance
				MD_ActionButton_Text = 2131493030,
				MD_Dark = 2131493032,
				MD_Light = 2131493033,
				MD_WindowAnimation = 2131493034,

				// Base TextAppearance
				MaterialStyledDialogs_Description = 2131493035,
				MaterialStyledDialogs_Divider = 2131493039,
				MaterialStyledDialogs_Title = 2131493040,
				MaterialStyledDialogs_TitleHeader = 2131493041,
				MaterialStyledDialogs_DialogAnimationFast = 2131493036,
				MaterialStyledDialogs_DialogAnimationNormal = 2131493037,
				MaterialStyledDialogs_DialogAnimationSlow = 2131493038,
				Theme_IAPTheme = 2131493148,
				Theme_MMTransparent = 2131493149,
				Theme_Transparent = 2131493150;
	}

	public static final class anim {

		public static final int
				decelerate_cubic = 0x7F01000C,
				popup_enter = 0x7F010015,
				popup_exit = 0x7F010016,

				// Styled Animations
				md_styled_slide_down_fast = 0x7F01000D,
				md_styled_slide_down_normal = 0x7F01000E,
				md_styled_slide_down_slow = 0x7F01000F,

				md_styled_slide_up_fast = 2130771984,
				md_styled_slide_up_normal = 2130771985,
				md_styled_slide_up_slow = 2130771986,
				md_styled_zoom_in = 2130771987,
				md_styled_zoom_out = 2130771988;
	}

	public static final class string  {

		public static final int
				contact_fragment_title = 0x7F0B003D,
				support_activity_title = 0x7F0B0050,

				request_list_activity_title = 0x7F0B0046,
				app_name = 0x7F0B0028;
	}


	public static final class id {

		public static final int
				// Center on Screen
				center = 0x7F070033,
				main_content = 0x7F070079,

				// Age Gate
				ageGateDescriptionView = 0x7F07001D,
				ageGateLayout = 0x7F070020,
				ageGateDescription = 0x7F07001C,
				ageGateImage = 0x7F07001F,
				ageGateQuestion = 0x7F070021,
				ageGateRejectMessage = 0x7F070022,
				ageGateFirstChoiceButton = 0x7F07001E,
				ageGateSecondChoiceButton = 0x7F070023,
				ageGateThirdChoiceButton = 0x7F070024,

				md_buttonDefaultNegative = 0x7F07007A,
				md_buttonDefaultNeutral = 0x7F07007B,
				md_buttonDefaultPositive = 0x7F07007C,
				md_content = 0x7F07007D,
				md_contentScrollView = 0x7F07007E,
				md_customViewFrame = 0x7F07007F,
				md_icon = 0x7F070080,
				md_promptCheckbox = 0x7F070081,
				md_root = 0x7F070082,
				md_styled_header = 0x7F070087,
				md_styled_header_color = 0x7F070088,
				md_styled_header_pic = 0x7F070089,
				md_styled_dialog_custom_view = 0x7F070083,
				md_styled_dialog_description = 0x7F070084,
				md_styled_dialog_divider = 0x7F070085,
				md_styled_dialog_title = 0x7F070086,
				md_title = 0x7F07008A,
				md_titleFrame = 0x7F07008B,

				// Custom Notification
				customNotificationLayout = 0x7F07003E,
				notificationImage = 0x7F070093,
				notificationAppIconImage = 0x7F070092,
				notificationTitle = 0x7F070095,
				notificationMessage = 0x7F070094,

				// Privacy Policy IDs
				privacyPolicyDescriptionView = 0x7F0700A2,

				privacyPolicyContainer = 0x7F0700A0,
				privacyPolicyDescription = 0x7F0700A1,
				privacyPolicyImage = 0x7F0700A3,

				privacyPolicyAcceptButton = 0x7F07009A,
				privacyPolicyAcceptButtonLayout = 0x7F07009B,
				privacyPolicyAcceptSaveSettingsLayout = 0x7F07009D,
				privacyPolicyAcceptCheckBox = 0x7F07009C,
				privacyPolicyArrow = 0x7F07009E,
				privacyPolicyButtonLayout = 0x7F07009F,

				privacyPolicyTermsButton = 0x7F0700BE,
				privacyPolicyLearnMoreButton = 0x7F0700A8,

				// Settings Layout
				privacyPolicySettingsLayout = 0x7F0700B9,
				privacyPolicySettingsTitle = 0x7F0700BA,
				privacyPolicySettings = 0x7F0700B7,
				privacyPolicySettingsDescription = 0x7F0700B8,
				// Social Media Layout
				privacyPolicySocialMediaLayout = 0x7F0700BC,
				privacyPolicySocialMediaTextView = 0x7F0700BD,
				privacyPolicySocialMediaCheckBox = 0x7F0700BB,
				// Understand How Layout
				privacyPolicyUnderstandHowLayout = 0x7F0700C0,
				privacyPolicyUnderstandHowTextView = 0x7F0700C1,
				privacyPolicyUnderstandHowCheckBox = 0x7F0700BF,
				// Personalized Content Layout and Ads
				privacyPolicyPersonalizedContentLayout = 0x7F0700B1,
				privacyPolicyPersonalizedContentCheckBox = 0x7F0700B0,
				privacyPolicyPersonalisedContentTextView = 0x7F0700AD,
				privacyPolicyPersonalizedAdsLayout = 0x7F0700AF,
				privacyPolicyPersonalizedAdsCheckBox = 0x7F0700AE,
				privacyPolicyPersonalisedAdsTextView = 0x7F0700AC,
				// Remember Settings Layout
				privacyPolicyRememberSettingsLayout = 0x7F0700B3,
				privacyPolicyRememberSettingsCheckBox = 0x7F0700B2,
				privacyPolicyRememberSettingsTextView = 0x7F0700B4,
				// Info Layout
				privacyPolicyInfoDescription = 0x7F0700A4,
				privacyPolicyInfoOkButton = 0x7F0700A5,
				privacyPolicyInfoOkButtonLayout = 0x7F0700A6,

				privacyPolicyLayout = 0x7F0700A7,

				privacyPolicyPartnerLink = 0x7F0700A9,
				privacyPolicyPartnerName = 0x7F0700AA,
				privacyPolicyPartnersList = 0x7F0700AB,
				privacyPolicySaveSettingsButton = 0x7F0700B5,
				privacyPolicySaveSettingsButtonLayout = 0x7F0700B6,
				warningIcon = 0x7F0700F5,
				end = 0x7F070045, start = 0x7F0700E1;
	}

	public static final class dimen  {

		public static final int
				// Circular Progress Bar
				circular_progress_border = 0x7F050054,
				mb_corner_radius_2 = 0x7F050083,

				md_dialog_frame_margin = 0x7F050094,
				md_dialog_horizontal_margin = 0x7F050095,
				md_dialog_vertical_margin = 0x7F050097,
				md_dialog_max_width  = 0x7F050096,

				md_bg_corner_radius = 0x7F050085,
				md_action_corner_radius = 0x7F050084,
				md_button_height = 0x7F050087,
				md_button_frame_vertical_padding = 0x7F050086,
				md_icon_max_size = 0x7F05009A,
				md_title_frame_margin_bottom = 0x7F0500A9,
				md_title_frame_margin_bottom_less = 0x7F0500AA,
				md_neutral_button_margin = 0x7F0500A1,
				md_notitle_vertical_padding = 0x7F0500A2,
				md_notitle_vertical_padding_more = 0x7F0500A3,
				md_icon_margin = 0x7F050099,

				md_listitem_control_margin = 0x7F05009B,
				md_listitem_height = 0x7F05009C,
				md_listitem_margin_left = 0x7F05009D,
				md_listitem_textsize = 0x7F05009E,
				md_listitem_vertical_margin = 0x7F05009F,
				md_listitem_vertical_margin_choice = 0x7F0500A0,
				md_button_inset_horizontal = 0x7F050088,
				md_button_inset_vertical = 0x7F050089,
				md_button_min_width = 0x7F05008A,
				md_button_padding_frame_side  = 0x7F05008B,
				md_button_padding_horizontal = 0x7F05008C,
				md_button_padding_horizontal_internalexternal = 0x7F05008D,
				md_button_padding_vertical = 0x7F05008E,
				md_button_textpadding_horizontal = 0x7F05008F,
				md_button_textsize = 0x7F050090,
				md_content_padding_bottom = 0x7F050091,
				md_content_padding_top = 0x7F050092,
				md_content_textsize = 0x7F050093,
				md_divider_height = 0x7F050098,
				md_simplelistitem_padding_top = 0x7F0500A4,

				// Styled Dialogs sizes
				md_styled_dialog_header = 0x7F0500A5,

				md_styled_pic_size = 0x7F0500A6,
				md_styled_text_description = 0x7F0500A7,
				md_styled_text_title = 0x7F0500A8,
				md_title_textsize = 0x7F0500AB;
	}

	public static final class color {

		public static final int

				mb_blue = 0x7F04006B,
				mb_blue_dark = 0x7F04006C,
				mb_gray = 0x7F04006D,

				// Material Dark Color
				primary_material_dark = 0x7F04007B,

				backgroundColor = 0x7F040022,
				backgroundColorDark = 0x7F040023,
				colorPrimary = 0x7F040038,
				md_btn_selected = 0x7F04006E,
				md_btn_selected_dark = 0x7F04006F,
				md_divider_black = 0x7F040070,
				md_divider_white = 0x7F040071,
				md_material_blue_600 = 0x7F040072,
				rejectColor = 0x7F040081,
				pelradexColor = 0x7F04004C,
				notification_message_black = 0x7F040075,
				notification_message_white = 0x7F040076,

				notification_title_black = 0x7F040077,
				notification_title_white = 0x7F040078,
				material_grey_900 = 0x7F04006A;
	}

	public static final class drawable {

		public static final int

				// Accept Button
				accept_button = 0x7F06005E,
				accept_button_highlight = 0x7F06005F ,

				custom_corners = 0x7F06007B,
				md_btn_selected = 0x7F060091,
				md_btn_selected_dark = 0x7F060092,
				md_btn_selector = 0x7F060093,
				md_btn_selector_dark = 0x7F060094,
				md_btn_selector_ripple = 0x7F060095,
				md_btn_selector_ripple_dark = 0x7F060096,
				md_btn_shape = 0x7F060097,
				md_item_selected = 0x7F060098,
				md_item_selected_dark = 0x7F060099,
				md_selector = 0x7F06009A,
				md_selector_dark = 0x7F06009B,
				md_transparent = 0x7F06009C,

				// Permission Header
				permission_deny_header = 0x7F0600AA,
				permission_header = 0x7F0600AB,

				// Privacy Policy Arrow
				privacy_policy_arrow = 0x7F0600AC,
				privacy_policy_landscape = 0x7F0600AD,
				privacy_policy_portrait = 0x7F0600AE,
				warning_icon = 0x7F0600B3;
	}

	public static final class xml {

		public static final int
				network_security_config = 0x7F0E0001;
	}

	public static final class layout {

		public static final int
				// Age Gate layout
				activity_age_gate = 0x7F09001C,

				activity_privacy_policy = 0x7F09001D,

				fragment_privacy_policy_main = 0x7F090023,

				md_dialog_basic = 0x7F09002E,
				banner_layout = 0x7F09001E,
				// Custom Notification Layout
				custom_notification = 0x7F090021,

				list_privacy_policy_partners_item = 0x7F09002C,
				style_dialog_header_icon = 0x7F09003E,
				style_dialog_header_title = 0x7F09003F,
				md_dialog_custom = 0x7F090030,
				md_stub_titleframe = 0x7F090032,
				md_dialog_basic_check = 0x7F09002F,
				md_stub_actionbuttons = 0x7F090031,
				fragment_privacy_policy_settings = 0x7F090024,
				fragment_privacy_policy_info = 0x7F090022;
	}

	public static final class styleable {

		public static final int
				MDRootLayout_md_reduce_padding_no_title_no_buttons = 0,
				SmoothCheckBox_color_checked = 0,
				SmoothCheckBox_color_tick = 1,
				SmoothCheckBox_color_unchecked = 2,
				SmoothCheckBox_color_unchecked_stroke = 3,
				SmoothCheckBox_duration = 4,
				SmoothCheckBox_stroke_width = 5;

		public static final int[]
				MDRootLayout = new int[]{2130837724},
				SmoothCheckBox = new int[]{2130837602, 2130837603, 2130837604, 2130837605, 2130837635, 2130837777};

		private styleable () {}
	}
}
