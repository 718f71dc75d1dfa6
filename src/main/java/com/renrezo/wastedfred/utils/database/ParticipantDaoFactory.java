package com.renrezo.wastedfred.utils.database;

import android.content.Context;

public class ParticipantDaoFactory {

    /**
     * A new DAO on the application context, so no screen's context is kept by it.
     */
    public static ParticipantDao getDao(Context context) {
        return new ParticipantDao(context.getApplicationContext());
    }
}
