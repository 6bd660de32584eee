package com.android.geolo.lib.flip_timer_view;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int alignment = 2130968632;
        public static final int almostFinishedCallbackTimeInSeconds = 2130968634;
        public static final int animationDuration = 2130968642;
        public static final int countdownTickInterval = 2130968964;
        public static final int digitBottomDrawable = 2130969005;
        public static final int digitDividerColor = 2130969006;
        public static final int digitPadding = 2130969007;
        public static final int digitSplitterColor = 2130969008;
        public static final int digitTextColor = 2130969009;
        public static final int digitTextSize = 2130969010;
        public static final int digitTopDrawable = 2130969011;
        public static final int digitWidth = 2130969012;
        public static final int halfDigitHeight = 2130969171;
        public static final int resetSymbol = 2130969650;
        public static final int splitterPadding = 2130969727;

        private attr() {
        }
    }

    public static final class color {
        public static final int black = 2131099689;
        public static final int transparent = 2131100506;

        private color() {
        }
    }

    public static final class dimen {
        public static final int count_down_dit_padding = 2131165287;
        public static final int text_10 = 2131166165;
        public static final int text_12 = 2131166166;
        public static final int text_14 = 2131166167;
        public static final int text_16 = 2131166168;
        public static final int text_18 = 2131166169;
        public static final int text_20 = 2131166170;
        public static final int text_22 = 2131166171;
        public static final int text_24 = 2131166172;
        public static final int text_48 = 2131166173;

        private dimen() {
        }
    }

    public static final class id {
        public static final int backLower = 2131296581;
        public static final int backLowerText = 2131296582;
        public static final int backUpper = 2131296583;
        public static final int backUpperText = 2131296584;
        public static final int ddd = 2131296812;
        public static final int digitDivider = 2131296909;
        public static final int ds = 2131296965;
        public static final int firstDigitDays = 2131297081;
        public static final int firstDigitHours = 2131297082;
        public static final int firstDigitMinute = 2131297083;
        public static final int firstDigitSecond = 2131297084;
        public static final int frontLower = 2131297158;
        public static final int frontLowerText = 2131297159;
        public static final int frontUpper = 2131297160;
        public static final int frontUpperText = 2131297161;
        public static final int iv_first_tomato_colon = 2131297415;
        public static final int iv_second_tomato_colon = 2131297461;
        public static final int labelDays = 2131297504;
        public static final int layoutDays = 2131297521;
        public static final int layoutHours = 2131297522;
        public static final int layoutMinute = 2131297523;
        public static final int layoutSecond = 2131297524;
        public static final int root_layout = 2131298062;
        public static final int secondDigitDays = 2131298169;
        public static final int secondDigitHours = 2131298170;
        public static final int secondDigitMinute = 2131298171;
        public static final int secondDigitSecond = 2131298172;
        public static final int sssk = 2131298300;
        public static final int tv_first_colon = 2131298720;
        public static final int tv_second_colon = 2131298771;

        private id() {
        }
    }

    public static final class layout {
        public static final int view_countdown_clock_digit = 2131493318;
        public static final int view_simple_clock = 2131493324;
        public static final int view_simple_clock_other = 2131493325;

        private layout() {
        }
    }

    public static final class string {
        public static final int Days = 2131886081;
        public static final int Hours = 2131886082;
        public static final int Mins = 2131886083;
        public static final int Secs = 2131886086;
        public static final int _8 = 2131886091;
        public static final int app_name = 2131886140;

        private string() {
        }
    }

    public static final class styleable {
        public static final int AlignedTextView_alignment = 0;
        public static final int[] AlignedTextView = {2130968632};
        public static final int CountDownClock_almostFinishedCallbackTimeInSeconds = 0;
        public static final int CountDownClock_animationDuration = 1;
        public static final int CountDownClock_countdownTickInterval = 2;
        public static final int CountDownClock_digitBottomDrawable = 3;
        public static final int CountDownClock_digitDividerColor = 4;
        public static final int CountDownClock_digitPadding = 5;
        public static final int CountDownClock_digitSplitterColor = 6;
        public static final int CountDownClock_digitTextColor = 7;
        public static final int CountDownClock_digitTextSize = 8;
        public static final int CountDownClock_digitTopDrawable = 9;
        public static final int CountDownClock_digitWidth = 10;
        public static final int CountDownClock_halfDigitHeight = 11;
        public static final int CountDownClock_resetSymbol = 12;
        public static final int CountDownClock_splitterPadding = 13;
        public static final int[] CountDownClock = {2130968634, 2130968642, 2130968964, 2130969005, 2130969006, 2130969007, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969171, 2130969650, 2130969727};

        private styleable() {
        }
    }
}
