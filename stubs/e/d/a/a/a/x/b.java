package e.d.a.a.a.x;

// Stand-in for the Google mobile ads set-up status; it holds nothing.
public class b {
}
