package com.GalnoTec.QuotesForWhatsapp.Helper;

/** A holder that binds one item of type T to its views. */
public abstract class BaseViewHolder<T> {

    public abstract void bind();
}
