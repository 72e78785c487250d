/*
 * Fixed int ids, one per bindable name in alphabetical order after _all. Binding calls such as
 * setVariable take these ids, so each id must stay unique and agree with the binding classes that
 * use it.
 */
package com.dormevio.android.dormevio;

/**
 * Ids of the bindable variables and properties, as DataBinderMapperImpl names them. 0 stands for
 * a change of the whole object.
 */
public class BR {
  public static final int _all = 0;
  public static final int benefitButtonTxt = 1;
  public static final int benefitMessageTxt = 2;
  public static final int bodyText = 3;
  public static final int clickHandler = 4;
  public static final int imageContentDiscBind = 5;
  public static final int imageDrawableBind = 6;
  public static final int myClickHandler = 7;
  public static final int onClick = 8;
  public static final int onPhoneClickCallback = 9;
  public static final int poiData = 10;
  public static final int poiTxt = 11;
  public static final int selected = 12;
  public static final int titleText = 13;
  public static final int viewModel = 14;
}
