// Stand-in for Forge's FMLCommonSetupEvent: the setup step, whose work runs at once.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent {

    public void enqueueWork(Runnable work) {
        work.run();
    }
}
