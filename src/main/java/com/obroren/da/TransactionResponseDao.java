package com.obroren.da;

import com.obroren.transport.Property;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a {@link TransactionResponse} into the DTO that asks the switch for the outcome of that
 * send: the instances it produced and the errors it met.
 */
public class TransactionResponseDao {

    public static final String CLASS_NAME = "Obroren_TransactionResponse";

    public static DTO getDTO(TransactionResponse response) {
        Map props = new HashMap();
        props.put("Id", new Property("Id", response.getId()));
        props.put("SeqNumber", new Property("SeqNumber", Integer.valueOf(response.getSeqNumber())));
        return new DtoImpl(CLASS_NAME, props);
    }
}
