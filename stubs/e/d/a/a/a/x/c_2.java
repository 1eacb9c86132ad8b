package e.d.a.a.a.x;

// Stand-in for the Google mobile ads set-up listener.
public interface c_2 {
    void a(b status);
}
