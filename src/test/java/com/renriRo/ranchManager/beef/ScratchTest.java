package com.renriRo.ranchManager.beef;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.ui.beef.BeefAnimalActionSupport;
import com.renriRo.ranchManager.ui.beef.BeefAnimalPanel;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import org.junit.Test;

public class ScratchTest
{
    @Test
    public void scratch() throws Exception
    {
        BeefAnimalPanel panel = Beef.open("BeefScratch");
        System.out.println("year " + Beef.year() + " owner0 " + com.renriRo.ranchManager.data.model.RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0"));
        BeefAnimal cow = Beef.animal("Cow1", 1, Beef.year() - 4);
        Object dams = Beef.get(panel, "m_herdDamPage");
        System.out.println(Beef.listed((BeefAnimalActionSupport)dams));
        System.out.println("errors " + Beef.errors);
    }
}
