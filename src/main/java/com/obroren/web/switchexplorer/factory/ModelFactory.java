package com.obroren.web.switchexplorer.factory;

import com.obroren.web.switchexplorer.model.FabricModel;

import java.net.URL;
import java.util.HashMap;

/**
 * Holds the fabric model of one Switch Explorer instance (keyed by the applet's instance id), made
 * by the fabric model factory set for it.
 */
public class ModelFactory {

    private static final HashMap instances = new HashMap();

    private HTTPFabricModelFactory fabricModelFactory = new HTTPFabricModelFactory();
    private FabricModel fabricModel;

    private ModelFactory() {
    }

    public static synchronized ModelFactory getInstance(String instanceId) {
        ModelFactory factory = (ModelFactory) instances.get(instanceId);
        if (factory == null) {
            factory = new ModelFactory();
            instances.put(instanceId, factory);
        }
        return factory;
    }

    public synchronized void setFabricModelFactory(HTTPFabricModelFactory factory) {
        fabricModelFactory = factory;
    }

    /**
     * @param fabricUrl the switch to read the fabric from the first time; with null the model
     *        made before is returned, null when there is none
     */
    public synchronized FabricModel getFabricModel(URL fabricUrl) {
        if (fabricModel == null && fabricUrl != null) {
            fabricModel = fabricModelFactory.createFabricModel(fabricUrl);
        }
        return fabricModel;
    }

    /**
     * Takes a fabric model made elsewhere as this instance's.
     */
    public synchronized void setFabricModel(FabricModel model) {
        fabricModel = model;
    }
}
