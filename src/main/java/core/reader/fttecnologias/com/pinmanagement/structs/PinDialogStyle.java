/*
 * Holds ten int style values for a PIN dialog, each read and written through its own getter and
 * setter with no checks or side effects. Setters store values exactly as given and getters return
 * them unchanged. With only int fields and Serializable, a whole style can be written out and
 * restored by Java serialization.
 */
package core.reader.fttecnologias.com.pinmanagement.structs;

import java.io.Serializable;

public class PinDialogStyle implements Serializable {

 /**
  * Every field starts at zero, so a style that is never configured returns zero from each getter.
  */
 private int dialogBackgroundColor = 0;
 private int dividerPrimaryColor = 0;
 private int dividerSecondaryColor = 0;
 private int headerTextColor = 0;
 private int pinBackground = 0;
 private int pinTextColor = 0;
 private int buttonsPadBackgroundColor = 0;
 private int buttonsPadTextColor = 0;
 private int buttonsBackground = 0;
 private int buttonsTextColor = 0;

 
 /**
  * Leaves all fields at their zero defaults; values are applied afterwards through the setters.
  */
 public PinDialogStyle()
 {

 }

 
 public int getDialogBackgroundColor() {

  return dialogBackgroundColor;
 }


 /**
  * Like every setter here, this accepts any int, negative included, and simply overwrites the
  * previous value.
  */
 public void setDialogBackgroundColor(int dialogBackgroundColor) {

  this.dialogBackgroundColor = dialogBackgroundColor;
 }


 public int getDividerPrimaryColor() {

  return dividerPrimaryColor;
 }


 public void setDividerPrimaryColor(int dividerPrimaryColor) {

  this.dividerPrimaryColor = dividerPrimaryColor;
 }


 public int getDividerSecondaryColor() {

  return dividerSecondaryColor;
 }


 public void setDividerSecondaryColor(int dividerSecondaryColor) {

  this.dividerSecondaryColor = dividerSecondaryColor;
 }


 public int getHeaderTextColor() {

  return headerTextColor;
 }


 public void setHeaderTextColor(int headerTextColor) {

  this.headerTextColor = headerTextColor;
 }


 public int getPinBackground() {

  return pinBackground;
 }


 public void setPinBackground(int pinBackground) {

  this.pinBackground = pinBackground;
 }


 public int getPinTextColor() {

  return pinTextColor;
 }


 public void setPinTextColor(int pinTextColor) {

  this.pinTextColor = pinTextColor;
 }


 public int getButtonsPadBackgroundColor() {

  return buttonsPadBackgroundColor;
 }


 public void setButtonsPadBackgroundColor(int buttonsPadBackgroundColor) {

  this.buttonsPadBackgroundColor = buttonsPadBackgroundColor;
 }


 public int getButtonsPadTextColor() {

  return buttonsPadTextColor;
 }


 public void setButtonsPadTextColor(int buttonsPadTextColor) {

  this.buttonsPadTextColor = buttonsPadTextColor;
 }


 public int getButtonsBackground() {

  return buttonsBackground;
 }


 public void setButtonsBackground(int buttonsBackground) {

  this.buttonsBackground = buttonsBackground;
 }


 public int getButtonsTextColor() {

  return buttonsTextColor;
 }


 public void setButtonsTextColor(int buttonsTextColor) {

  this.buttonsTextColor = buttonsTextColor;
 }

}
