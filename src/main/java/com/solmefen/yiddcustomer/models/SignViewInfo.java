/*
 * Ties a date and a selected flag to the three views that show one sign-in entry: an image, a text
 * label and a progress bar. The constructor binds the views, and the date and flag are filled in
 * afterwards through setters.
 */
package com.solmefen.yiddcustomer.models;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.Serializable;
import java.util.Date;

public class SignViewInfo implements Serializable {

    private Date date;
    /**
     * A boxed Boolean, so it is null until setIsSelected runs, and unboxing it before then throws
     * NullPointerException.
     */
    private Boolean isSelected;

    private ImageView SignImageView;
    private TextView SignTextView;
    private ProgressBar SignView;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }

    public ImageView getSignImageView() {
        return SignImageView;
    }


    public void setSignImageView(ImageView signImageView) {
        SignImageView = signImageView;
    }

    public TextView getSignTextView() {
        return SignTextView;
    }

    public void setSignTextView(TextView signTextView) {
        SignTextView = signTextView;
    }

    public ProgressBar getSignView() {
        return SignView;
    }

    public void setSignView(ProgressBar signView) {
        SignView = signView;
    }

    /**
     * Only the three views are set here. Date and isSelected stay null until their setters are
     * called.
     */
    public SignViewInfo(ImageView SignImageView, TextView SignTextView, ProgressBar SignView) {
        this.SignImageView = SignImageView;
        this.SignTextView = SignTextView;
        this.SignView = SignView;

    }

}
