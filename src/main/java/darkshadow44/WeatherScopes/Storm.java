/*
 * Models one storm region: a center on the X/Z plane moved by vX/vZ each move step, a radius in
 * blocks, and a lifetime in move steps, where duration -1 means it never expires.
 * Config.LoadConfig fills the static ranges, which are used only when a storm is placed or
 * generated at random.
 */
package darkshadow44.WeatherScopes;

import java.util.Random;

public class Storm
{
	public double X,Z;
	public double vX,vZ = 0;
	public int duration;
	public int age;
	public int size;
	public int style;
	public int recreate;
	public int intensity;
	public double  intensityCount;
	static double MinSpeedX;
	static double MaxSpeedX;
	static double MinSpeedZ;
	static double MaxSpeedZ;
	static int MinDuration;
	static int MaxDuration;
	static int MaxIntensity;
	static double PercentageForOnlyRain;
	
	static int MinSize;
	static int MaxSize;
	static int MaxDistanceFromSpawn;
	int random;
	public void Reset()
	{
		Random rnd = new Random();
		// nextInt(2M) - M gives whole numbers from -M to M-1, e.g. -8000 to 7999 with the default
		// 8000.
		X = rnd.nextInt(MaxDistanceFromSpawn * 2) - MaxDistanceFromSpawn;
		Z = rnd.nextInt(MaxDistanceFromSpawn * 2) - MaxDistanceFromSpawn;
		age = 0;
	}
	public void Random() 
	{
		Random rnd = new Random();
		duration = rnd.nextInt(MaxDuration - MinDuration) + MinDuration;
		vX = rnd.nextDouble()*(MaxSpeedX - MinSpeedX) + MinSpeedX;
		vZ = rnd.nextDouble()*(MaxSpeedZ - MinSpeedZ) + MinSpeedZ;
		duration = rnd.nextInt(MaxDuration - MinDuration) + MinDuration;
		size = rnd.nextInt(MaxSize - MinSize) + MinSize;;
		// With the default 0.5, about half of generated storms only rain; the others get 0 to
		// MaxIntensity-1 strikes per minute.
		if (rnd.nextDouble() < PercentageForOnlyRain)
		{
			intensity = 0;
		}else{
			intensity = rnd.nextInt(MaxIntensity);
		}
		X = rnd.nextInt(MaxDistanceFromSpawn * 2) - MaxDistanceFromSpawn;
		Z = rnd.nextInt(MaxDistanceFromSpawn * 2) - MaxDistanceFromSpawn;
		recreate = 1;
		random = 1;
	}
	/**
	 * Defaults match the help text: size 200, no lightning, no movement and no expiry.
	 */
	public Storm()
	{
		vX = 0;
		age = 0;
		style = 0;
		size = 200;
		duration = -1;
		style = 0;
		recreate = 0;
		intensity = 0;
		intensityCount = 0;
		random = 0;
	}
}
