package com.obroren.web.switchexplorer.factory;

import com.obroren.web.switchexplorer.model.FabricModel;

import java.net.URL;

/**
 * Makes fabric models that read the fabric over HTTP from the switch at the fabric URL.
 */
public class HTTPFabricModelFactory {

    /**
     * @return the fabric model of the switch at the URL, read once
     */
    public FabricModel createFabricModel(URL fabricUrl) {
        FabricModel model = new FabricModel(fabricUrl);
        model.refresh();
        return model;
    }
}
